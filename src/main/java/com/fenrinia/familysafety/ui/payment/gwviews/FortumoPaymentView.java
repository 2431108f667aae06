/*
 * A LinearLayout that offers Fortumo as a payment gateway and records a pending activation when
 * the user buys. The constructor builds either a gateway row with a title, subtitle and Fortumo
 * button (mode 1) or a lone "next" button (any other mode). Both send taps to
 * FortumoBuyClickListener, which runs FortumoActivationTask. The task calls postActivation off the
 * UI thread and passes a 0 or 1 result to FortumoHandler. The context and activation id are
 * static, so each new view overwrites them for all instances.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.util.ZmActivationTranslater;
import com.brarinix.fenrinia.api.activation.ActivationStoreProvider;
import com.brarinix.fenrinia.api.activation.RecordStore;
import com.brarinix.fenrinia.api.dao.Activation;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.payment.gwviews.observers.FortumoPayObserver;

import java.util.Calendar;

public final class FortumoPaymentView extends LinearLayout
{
    /**
     * Static, and set by each constructor to its actId argument.
     */
    public static String activationId               = null;
    /**
     * Static callbacks run only through runSuccessCallback and runFailureCallback, which skip them
     * while null; the constructor passes their current values to the observer.
     */
    private static Runnable successCallback         = null;
    private static Runnable failureCallback         = null;
    /**
     * Stays null until the first buy tap creates it, which is why dismissProgress checks for null.
     */
    protected ProgressDialog progressDialog;
    /**
     * Static and overwritten by every constructor call, so the listeners, the handler and
     * postActivation all use the newest view's context.
     */
    public static Context context;
    private boolean showTitle                       = true;
    private boolean showSubtitle                    = true;
    String sku                                      = null;
    /**
     * 1 builds the full gateway row; any other value builds only the next button.
     */
    private int mode                                = 1;
    FortumoActivationTask activationTask            = null;
    @SuppressLint("HandlerLeak")
    Handler handler                                 = new FortumoHandler(this);
    
    /**
     * Button widths in dp, converted with MapHelper.dpToPx. The full width is used when no title
     * is shown beside the button, the small width when it is.
     */
    private int fullWidth                           = 278;
    private int smallWidth                          = 194;
    
    private View view;
    
    private FortumoPayObserver observer;
    
    /**
     * The same listener is set on the mode 1 button and on the next-button view, so both start the
     * same activation flow.
     */
    private View.OnClickListener clickListener = new FortumoBuyClickListener(this);
    
    /**
     * Does nothing while progressDialog is null, which is the case before the first buy tap.
     */
    final void dismissProgress()
    {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
    
    public FortumoPaymentView(Context context, 
                              String sku, 
                              boolean showTitle, 
                              boolean showSubtitle, 
                              String actId, 
                              int mode)
    {
        super(context);
        
        // Set before any view is built because the button, dpToPx calls and listeners below read
        // the static field, not the parameter.
        FortumoPaymentView.context = context;
        this.mode = mode;
        this.sku = sku;
        this.showTitle = showTitle;
        this.showSubtitle = showSubtitle;
        FortumoPaymentView.activationId = actId;
        
        this.observer = new FortumoPayObserver();
        this.observer.setContext(FortumoPaymentView.context);
        this.observer.setFailureCallback(failureCallback);
        this.observer.setSuccessCallback(successCallback);
        
        if (this.mode == 1)
        {
            // With a null context nothing is added, leaving this layout empty in mode 1.
            if (context != null)
            {
                this.view = inflate(context, R.layout.payment_gateway_line, null);
                TextView titleView = (TextView)this.view.findViewById(R.id.tvPaymentTitle);
                TextView subtitleView = (TextView)this.view.findViewById(R.id.tvPaymentSubtitle);
                final String titleText = getResources().getString(R.string.payment_fortumo_title);
                final String subtitleText = getResources().getString(R.string.payment_fortumo_subtitle);
                // The title is hidden when showTitle is false or the title resource is empty. The
                // same test later picks the button size, so a hidden title always goes with the
                // wide centred button.
                if (!this.showTitle || TextUtils.isEmpty(titleText)) 
                {
                    if (titleView != null)
                        titleView.setVisibility(View.GONE);
                }
                else 
                {
                    if (titleView != null)
                    {
                        titleView.setText(titleText);
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
                
                if (!this.showSubtitle || TextUtils.isEmpty(subtitleText)) 
                {
                    if (subtitleView != null)
                        subtitleView.setVisibility(View.GONE);
                }
                else 
                {
                    if (subtitleView != null)
                    {
                        subtitleView.setText(subtitleText);
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                }
                
                final RelativeLayout buttonPlace = (RelativeLayout)this.view.findViewById(R.id.rlPaymentButtonPlace);
                final LinearLayout wrapper = (LinearLayout)this.view.findViewById(R.id.llPaymentLayoutWrapper);
                
                final Button buttonFortumo = new Button(FortumoPaymentView.context);
                // Height is 50 dp converted to pixels; the MATCH_PARENT width is replaced below by
                // a fixed dp width.
                final LinearLayout.LayoutParams paramsButtonFortumo = 
                		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MapHelper.dpToPx(50, FortumoPaymentView.context));
                // One params object is handed to the wrapper, the button place and the row added
                // to this view, so setting its gravity below reaches all three.
                final LinearLayout.LayoutParams paramsPaymentPlace = 
            		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                
                wrapper.setLayoutParams(paramsPaymentPlace);
                
                int gravity;
                
                // Example: showTitle true with a non-empty title gives the 194 dp drawable aligned
                // right beside the title; otherwise the 278 dp drawable is centred in the row.
                if (!this.showTitle || TextUtils.isEmpty(titleText)) 
                {
                	buttonFortumo.setBackgroundResource(R.drawable.button_fortumo_278_43);
                	paramsButtonFortumo.width = MapHelper.dpToPx(fullWidth, FortumoPaymentView.context);
                	gravity = Gravity.CENTER;
                }
                else
                {
                	buttonFortumo.setBackgroundResource(R.drawable.button_fortumo_194_37);
                	gravity = Gravity.RIGHT;
                	paramsButtonFortumo.width = MapHelper.dpToPx(smallWidth, FortumoPaymentView.context);
                }
                
                paramsButtonFortumo.gravity = gravity;
        		
                buttonFortumo.setLayoutParams(paramsButtonFortumo);
                buttonFortumo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // 10 dp of horizontal padding and none vertically on the 50 dp tall button.
                buttonFortumo.setPadding(MapHelper.dpToPx(10, FortumoPaymentView.context), 0, MapHelper.dpToPx(10, FortumoPaymentView.context), 0);
                buttonFortumo.setGravity(Gravity.CENTER);
                buttonFortumo.setTextColor(FortumoPaymentView.context.getResources().getColor(R.color.white));
                buttonFortumo.setTypeface(Typeface.DEFAULT_BOLD);
                
                buttonFortumo.setOnClickListener(this.clickListener);
                
                // Without the button place the button is never added, but the row itself is still
                // added below.
                if (buttonPlace != null)
                {
                	paramsPaymentPlace.gravity = gravity;
                	buttonPlace.setGravity(gravity);
                	buttonPlace.setLayoutParams(paramsPaymentPlace);
                    buttonPlace.addView(buttonFortumo, paramsButtonFortumo);
                }
                addView(this.view, paramsPaymentPlace);
            }
        }
        else
        {
            // Any mode other than 1 adds only the next-button layout filling the parent, with the
            // whole inflated view as the click target.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
                                                                                   LinearLayout.LayoutParams.MATCH_PARENT);
            
            this.view = inflate(context, R.layout.btn_payment_next, null);
            this.view.setOnClickListener(this.clickListener);
            addView(this.view, params);
        }
    }
    
    /**
     * Static, so it runs whatever success callback is currently set, no matter which view calls
     * it.
     */
    public static void runSuccessCallback()
    {
        if (successCallback != null)
            successCallback.run();
    }
    
    /**
     * Runs the shared failure callback if one is set; FortumoOkListener calls this from the error
     * dialogs.
     */
    public static void runFailureCallback()
    {
        if (failureCallback != null)
            failureCallback.run();
    }
    
    /**
     * Builds an Activation for this view's sku, saves it to the activation store and returns true.
     * It returns false when foreignId is null or when any step throws; the exception is only
     * printed. FortumoActivationTask calls it on a background thread.
     */
    public boolean postActivation(String foreignId)
    {
        boolean resp    = false; 
        
        if (foreignId != null)
        {
            try
            {
                // The settings supply the device email copied into the record.
                final SettingsStore settings          = SettingsFactory.create(FortumoPaymentView.context);
                final String skuCode                  = this.sku;
                
                final Activation act                  = new Activation();
                
                act.setCTime(Utils.epochSeconds(Calendar.getInstance()));
                final long localime                   = Utils.epochSeconds(Calendar.getInstance());
                act.setTimestamp(Utils.epochSecondsFromMillis(localime));
                // Integer.parseInt throws NumberFormatException if the translated sku is not
                // numeric; the catch below turns that into false and nothing is saved.
                act.setAccountTypeId(Integer.parseInt(ZmActivationTranslater.a(skuCode)));
                
                // partnerCode and gatewayId are both the fixed string "7", and orderStatus always
                // starts as "pending" here.
                act.setJsonProperty("partnerCode", "7");
                act.setJsonProperty("email", settings.getSetting("deviceEmail"));
                act.setJsonProperty("orderStatus", "pending");
                act.setJsonProperty("foreignId", foreignId);
                act.setJsonProperty("purchaseTime", localime+"");
                act.setJsonProperty("gatewayId", "7");
                
                // clear() runs straight after save(); resp becomes true only if both return
                // without throwing.
                final RecordStore store = ActivationStoreProvider.create(FortumoPaymentView.context);
                store.save(act);
                store.clear();
                resp = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return resp;
    }
    
    /**
     * Looks up the stored activation named "fortumo" through the static context. It returns that
     * record's activation id, or null when no such record exists, and does not read the static
     * activationId field.
     */
    public static String getActivationId()
    {
        String resp = null;
        final Activation activation = ActivationStoreProvider.create(FortumoPaymentView.context).findByName("fortumo");
        if (activation != null)
        {
            resp = activation.getActivationId();
        }
        return resp;
    }
}
