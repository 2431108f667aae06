/*
 * Base dialog for the payment screens that builds everything the subclasses need when it is
 * constructed: the application object taken from the activity, a SignInManager over it, the API
 * settings store, a LocalizedPrices table, a Handler, and a PaymentListView set to the given
 * gateway mode. The static accountKey is overwritten with the subscription SKU on each
 * construction, so it reflects the most recent dialog. onCreate only sets window features and size
 * before the standard dialog creation; subclasses add their content after calling it.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;

public class PaymentDialogBase extends Dialog
{
	protected Context context = null;
	protected Activity activity = null;
	protected ZmApplication app = null;
	protected SignInManager settings = null;
	protected SettingsStore appSettings = null;
	public static String accountKey = "";
	protected LocalizedPrices priceTable = null;
	protected Handler handler = null;
	protected LinearLayout paymentList;
	
	protected String message = "";
	protected Runnable callback = null;
	protected boolean dismissable = false;
	
	private int gatewayType = 1;
	
	
	protected PaymentListView listView;
	
	
	public PaymentDialogBase(
			Context context, 
			int themeId, 
			Activity activity, 
			int gatewayType,
			String message, 
			Runnable callback,
			boolean dismissable)
	{
		super( context, R.style.ThemeTutorialCustomZM);
		this.context = context;
		this.activity = activity;
		this.gatewayType = gatewayType;
		this.callback = callback;
		this.dismissable = dismissable;
		// A null message leaves the empty-string default, so message starts as "" rather than
		// null.
		if(message != null)
		{
			this.message = message;
		}
		
		// The activity must be non-null and must belong to a ZmApplication, or this cast and the
		// call fail.
		this.app = (ZmApplication)  activity.getApplication();
		settings = new SignInManager( app );
		appSettings = ZmApplication.getApiClient();
		accountKey = SignInManager.getSubscriptionSku();
		priceTable = new LocalizedPrices( context );
		handler = new Handler();
		
		listView = new PaymentListView(this.context, this.activity, handler, settings);
		listView.setGatewayMode(this.gatewayType);		
	}

	
    @Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		// requestWindowFeature must run before any content is set, which is why subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    
	    DisplayMetrics met = new DisplayMetrics();
	    this.getWindow().getWindowManager().getDefaultDisplay().getMetrics( met );
		
		super.onCreate( savedInstanceState );
    }

    public final PaymentListView getListView()
    {
    	return this.listView;
    }
}
