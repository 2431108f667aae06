/*
 * Static entry points that pick a payment screen from the code SignInManager.getMaxLimit returns.
 * Most codes start a gateway-list or web-view activity by intent, while codes 51, 52 and 53 show a
 * BillingPopup with gateway type 1, 2 or 3. The last popup shown is kept in the static popup field
 * and the last code in status, which launchFromUpgrade and setStatus also write. Popups are made
 * non-cancelable, so back presses and touches outside do not close them.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.ui.WebViewActivity;

public class PaymentLauncher
{
	public static BillingPopup popup = null;
	static Integer status = 1;
	
	public static void launch(Context context, Activity activity, SignInManager settings, Boolean warn)
	{
		goToPrimaryPaymentScreen(context, activity, settings, null, warn);
	}

	public static void showThanksScreen(Context context, String activationId)
	{
		Intent intent = new Intent( context, ThanksScreen.class );
		if(activationId != null)
		{
			intent.putExtra( "activationId", activationId );
		}
		context.startActivity( intent );
	}
	
	public static void goToPrimaryPaymentScreen(Context context, Activity activity, SignInManager settings, String activationId, Boolean warn) 
	{
		Intent intent = null;
		
		if(PaymentLauncher.class.getName()!=null){};

		// Without a SignInManager no code is read, and the generic gateway list opens with no
		// extras.
		if(settings == null)
		{
			
			intent = new Intent( context, GatewaysListActivity.class );
			if(PaymentLauncher.class.getName()!=null){};
			context.startActivity( intent );
		}
		else
		{
			status = SignInManager.getMaxLimit();
			switch(status)
			{
			case 11:
				intent = new Intent( context, GatewaysListActivity.class );
				// Code 11 opens the list with gateway 4 and, when warn is true, a warn extra of
				// "1". Here warn is unboxed, so it must not be null for this case.
				intent.putExtra( "paymentGateway", 4);
				
				if(warn)
					intent.putExtra( "warn", "1" );
				
				break;
			case 40:
				intent = new Intent( context, WebViewActivity.class );
				break;
			case 51:
				// The activationId is passed as the popup's message argument, and no intent is
				// created, so the block below is skipped.
				popup = showPopup( context, activity, 1, activationId, null, false );					
				break;
			case 52:
				popup = showPopup( context, activity, 2, activationId, null, false );					
				break;
			case 53:
				popup = showPopup( context, activity, 3, activationId, null, false );					
				break;
			case 30:
				intent = new Intent( context, GatewaysListActivity.class );
				break;
			default:
				intent = new Intent( context, GatewaysListActivity.class );
				break;
			}
			
			if(intent != null)
			{
				if(activationId != null)
				{
					intent.putExtra( "activationId", activationId );
				}
	
				if(PaymentLauncher.class.getName()!=null){};
	
				String s = "goToPrimaryPaymentScreen() and the Activity goes to... " + intent.toUri(0);
				context.startActivity( intent );
			}
		}
		
	}
	
	public static void launchFromUpgrade(Context context, Activity activity, Runnable callback)
	{
		status = 53;
		showPopup( context, activity, 3, null, callback, true );
	}
	
	public static BillingPopup showPopup(Context context, Activity activity, int gatewayType, String message, Runnable callback, boolean dismissable)
	{
		popup = new BillingPopup( context, activity, gatewayType, message, callback, dismissable );
		popup.setCancelable( false );
		popup.setCanceledOnTouchOutside( false );
		popup.show();
		return popup;
	}

	public static void setStatus(Integer status) {
		PaymentLauncher.status = status;
	}
}
