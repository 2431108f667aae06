/*
 * A full-screen payment dialog that lays out billing_popup and applies one loaded typeface to the
 * premium heading, the list title and three list items. It then places the PaymentListView built
 * by PaymentDialogBase into the llPaymentListPlace container. The close icon gets a
 * ClosePopupListener bound to this dialog. Before the list is refreshed and added, its monthly and
 * yearly buttons are turned off and its enabled flag is copied from dismissable.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

public final class BillingPopup extends PaymentDialogBase
{
	public BillingPopup(
			Context context, 
			Activity activity, 
			int gatewayType,
			String message, 
			Runnable callback,
			boolean dismissable)
	{
		super( context, R.style.ThemeTutorialCustomZM, activity, gatewayType, message, callback, dismissable);		
	}

	
    @Override 
	protected final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billing_popup);
        
		Typeface face = FontLoader.createTypeface( 2, this.context );
		
		ImageView ivClosePopup = (ImageView)findViewById(R.id.ivClosePopup);
		if(ivClosePopup != null)
			ivClosePopup.setOnClickListener( new ClosePopupListener( this ) );

		paymentList = (LinearLayout)findViewById(R.id.llPaymentListPlace);
		TextView tvPremium = (TextView)findViewById(R.id.tvPremium);
		TextView tvListTitle = (TextView)findViewById(R.id.tvListTitle);
		TextView tvListItem1 = (TextView)findViewById(R.id.tvListItem1);
		TextView tvListItem2 = (TextView)findViewById(R.id.tvListItem2);
		TextView tvListItem3 = (TextView)findViewById(R.id.tvListItem3);
		
		tvPremium.setTypeface( face );
		tvListTitle.setTypeface( face );
		tvListItem1.setTypeface( face );
		tvListItem2.setTypeface( face );
		tvListItem3.setTypeface( face );
		
		// These setters only store flags, so they must run before refresh(), which reads the flags
		// when it constructs the option views.
		listView.disableMonthly();
		listView.disableYearly();
		listView.setOptionsEnabled( dismissable );
		listView.refresh();
		if (paymentList != null)
			paymentList.addView( listView );
	}
}
