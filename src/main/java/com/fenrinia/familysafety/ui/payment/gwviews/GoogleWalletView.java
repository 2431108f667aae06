/*
 * A LinearLayout that offers Google in-app billing as a payment gateway. The constructor creates a
 * per-view billing helper when the static helper is null, then builds a layout chosen by mode.
 * Every layout sends taps to GoogleBuyClickListener, which launches a subscription purchase.
 * Activity results go through onActivityResult to the helper, and then to
 * GooglePurchaseFinishedListener. That listener shows the thanks screen and stores an Activation
 * via postPurchase.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.ZmActivationTranslater;
import com.brarinix.fenrinia.api.activation.ActivationStoreProvider;
import com.brarinix.fenrinia.api.activation.RecordStore;
import com.brarinix.fenrinia.api.dao.Activation;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleWalletView extends LinearLayout
{
    private static IabHelper iabHelper          = null;
    /**
     * Static, and overwritten by each constructor; the buy listener launches purchases from this
     * activity, so the newest view's activity is used.
     */
    static Activity activity;
    Context context;
    /**
     * Per-view billing helper; GooglePurchaseFinishedListener sets it to null after a successful
     * purchase.
     */
    IabHelper iabHelper2;
    
    String actId                                = null;
    String sku                                  = null;
    private boolean showTitle                   = true;
    private boolean showSubtitle                = true;
    private int mode                            = 1;  // 1 - show initial screen; 2 - show "next" button;
    
    private int fullWidth                       = 278;
    private int smallWidth                      = 194;
    
    private View view;
    
    /**
     * The same listener is set on every layout, so each mode starts the same purchase flow.
     */
    private View.OnClickListener clickListener = new GoogleBuyClickListener(this);
    /**
     * Handed to the helper when GoogleBuyClickListener launches a purchase.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new GooglePurchaseFinishedListener(this);
    
    public GoogleWalletView(Context context, 
                            Activity activity, 
                            String sku, 
                            boolean showTitle, 
                            boolean showSubtitle,
                            String actId,
                            int mode)
    {
        super(context);
        
        this.context = context;
        GoogleWalletView.activity = activity;
        this.sku = sku;
        this.showTitle = showTitle;
        this.showSubtitle = showSubtitle;
        this.actId = actId;
        this.mode = mode;
        
        // A helper is created only while the static helper is null; its two a() calls run before
        // any layout is built.
        if (iabHelper == null)
        {
            if (iabHelper == null)
            {
                final String base64EncodedPublicKey = this.context.getString(R.string.appbill_pubkeY);
                this.iabHelper2 = new IabHelper(this.context, base64EncodedPublicKey);
                
                this.iabHelper2.a();
                this.iabHelper2.a(new GoogleSetupFinishedListener(this));
            }
        }
        
        // Modes 3 and 4 both show the monthly-and-year layout, mode 2 shows the next button, and 1
        // or any other value builds the gateway row.
        switch (this.mode)
        {
            case 2: 
            	final LinearLayout.LayoutParams params = 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                
                // The whole inflated next-button view is the click target and fills the parent.
                this.view = inflate(this.context, R.layout.btn_payment_next, null);
                this.view.setOnClickListener(this.clickListener);
                addView(this.view, params);
                break;

            case 3:
            	showMonthlyAndYearButtons();
                break;
                
            case 4:
            	showMonthlyAndYearButtons();
                break;
            
            default:
                // With a null context the default mode adds nothing to this layout.
                if (this.context != null)
                {
                    this.view = inflate(this.context, R.layout.payment_gateway_line, null);
                    TextView titleView = (TextView)this.view.findViewById(R.id.tvPaymentTitle);
                    TextView subtitleView = (TextView)this.view.findViewById(R.id.tvPaymentSubtitle);
                    final String titleText = getResources().getString(R.string.payment_google_title);
                    final String subtitleText = getResources().getString(R.string.payment_google_subtitle);
                    // The title is hidden when showTitle is false or the title resource is empty.
                    // The same test later picks the button style and width.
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
                    
                    final Button buttonGoogleWallet = new Button(this.context);
                    
                    final LinearLayout.LayoutParams paramsButtonGoogleWallet = 
                    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MapHelper.dpToPx(50, this.context));
                    // This one params object is handed to the wrapper, the button place and the
                    // row, so the gravity set below reaches all three.
                    final LinearLayout.LayoutParams paramsPaymentPlace = 
                    		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    
                    wrapper.setLayoutParams(paramsPaymentPlace);
                    
                    int gravity;
                    
                    // Example: a visible, non-empty title gives a 194 dp pink button labelled
                    // signup_premium and aligned right; otherwise a 278 dp Google Wallet drawable
                    // button is centred with no text set.
                    if (!this.showTitle || TextUtils.isEmpty(titleText)) 
                    {
                    	buttonGoogleWallet.setBackgroundResource(R.drawable.btn_google_wallet);
                    	paramsButtonGoogleWallet.width = MapHelper.dpToPx(fullWidth, this.context);
                    	gravity = Gravity.CENTER;
                    }
                    else
                    {
                    	buttonGoogleWallet.setBackgroundResource(R.drawable.btn_bg_pink_flat);
                    	gravity = Gravity.RIGHT;
                    	paramsButtonGoogleWallet.width = MapHelper.dpToPx(smallWidth, this.context);
                    	
                    	buttonGoogleWallet.setText(R.string.signup_premium);
                    	buttonGoogleWallet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        buttonGoogleWallet.setPadding(MapHelper.dpToPx(10, this.context), 0, MapHelper.dpToPx(10, this.context), 0);
                    	buttonGoogleWallet.setGravity(Gravity.CENTER);
                    	buttonGoogleWallet.setTextColor(this.context.getResources().getColor(R.color.white));
                    	buttonGoogleWallet.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    
                    paramsButtonGoogleWallet.gravity = gravity;
            		
                    buttonGoogleWallet.setLayoutParams(paramsButtonGoogleWallet);
                    buttonGoogleWallet.setOnClickListener(this.clickListener);
                    
                    // Without the button place the button is never added, although the row is
                    // still added below.
                    if (buttonPlace != null)
                    {
                    	paramsPaymentPlace.gravity = gravity;
                    	buttonPlace.setGravity(gravity);
                    	buttonPlace.setLayoutParams(paramsPaymentPlace);
                        buttonPlace.addView(buttonGoogleWallet, paramsButtonGoogleWallet);
                    }
                    
                    addView(this.view, paramsPaymentPlace);
                }
                break;
        }
    }
    
    /**
     * Inflates the monthly-and-year layout 120 dp wide and wrap-content tall, with the whole view
     * as the click target.
     */
    private void showMonthlyAndYearButtons()
    {
    	final LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(MapHelper.dpToPx(120, this.context), LinearLayout.LayoutParams.WRAP_CONTENT);
        
        this.view = inflate(this.context, R.layout.btn_google_payment_monthly_and_year, null);
        this.view.setOnClickListener(this.clickListener);
        addView(this.view, params);
    }
    
    /**
     * Returns the per-view helper, which is null after a successful purchase.
     */
    public final IabHelper getHelper()
    {
        return this.iabHelper2;
    }
    
    /**
     * Only a RESPONSE_CODE of 0 reaches the helper; any other code shows the generic
     * payment-failure dialog without involving the helper.
     */
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        final Bundle response = data.getExtras();
        final Integer responseCode = (Integer) response.get("RESPONSE_CODE");
        if (responseCode == 0)
        {
            // Pass on the activity result to the helper for handling
            iabHelper2.a(requestCode, resultCode, data);
        }
        else
        {
            showErrorDialog(R.string.payment_fail_popup_desc);
        }
    }
    
    /**
     * Turns a completed purchase into an Activation and saves it to the activation store,
     * returning true on success. It returns false for a null purchase or when any step throws; the
     * exception is only printed.
     */
    public final boolean postPurchase(Purchase purchase)
    {
        boolean resp = false;
        if (purchase != null)
        {
            try
            {
                final SettingsStore settings = SettingsFactory.create(this.context);
                
                final Activation act = new Activation();
                // CTime is the time of saving, while the timestamp and purchaseTime both come from
                // purchase.e().
                act.setCTime(Utils.epochSeconds(Calendar.getInstance()));
                act.setTimestamp(Utils.epochSecondsFromMillis(purchase.e()));
                // parseInt throws on a non-numeric translation; the outer catch then returns false
                // and nothing is saved.
                act.setAccountTypeId(Integer.parseInt(ZmActivationTranslater.a(purchase.d())));
                // partnerCode "gdroidmkt" and gatewayId "4" are fixed for every record this method
                // builds.
                act.setJsonProperty("partnerCode", "gdroidmkt");
                act.setJsonProperty("email", settings.getSetting("deviceEmail"));
                act.setJsonProperty("orderStatus", ZmActivationTranslater.a(purchase.f()));
                act.setJsonProperty("orderId", purchase.b());
                act.setJsonProperty("purchaseTime", purchase.e() + "");
                act.setJsonProperty("gatewayId", "4");
                act.setJsonProperty("purchaseToken", purchase.h());
                act.setJsonProperty("packageName", purchase.c());
                // Payload text that is not JSON at all also lands in the inner catch; either way
                // only payloadTime is left out and the record is still saved.
                try { 
                    final JSONObject jsonO = new JSONObject(purchase.g());
                    final long payldTime = jsonO.getLong("t");
                    act.setJsonProperty("payloadTime", String.valueOf(payldTime));
                } catch (JSONException je) {
                    // a payload without a timestamp is skipped
                }
                // clear() follows save() immediately; resp becomes true only if neither throws.
                final RecordStore store = ActivationStoreProvider.create(this.context);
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
     * Builds a cancelable Holo light dialog with the payment-failure title and the given message
     * resource; its OK button only dismisses it. It uses this view's context, not the static
     * activity.
     */
    void showErrorDialog(int messageId)
    {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog)).create();
        alertDialog.setTitle(context.getString(R.string.payment_fail_popup_title));
        alertDialog.setMessage(context.getString(messageId));
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new GoogleDismissListener(this));
        alertDialog.show();
    }
}
