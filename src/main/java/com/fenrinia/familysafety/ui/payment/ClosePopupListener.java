/*
 * Click handler for the popup's close icon. When the list view holds a wallet option, it calls b()
 * on that option's helper if one exists, then dismisses the popup in every case.
 */
package com.fenrinia.familysafety.ui.payment;

import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.fenrinia.familysafety.ui.payment.gwviews.GoogleWalletView;

final class ClosePopupListener implements View.OnClickListener
{
	final BillingPopup owner;
	
	
	ClosePopupListener(BillingPopup owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(this.owner.listView.hasOptions())
		{
			GoogleWalletView gwv = this.owner.listView.getSelectedOption();
			if (gwv != null)
			{
				IabHelper helper = gwv.getHelper();
				if (helper != null)
					helper.b();
			}
		}
		owner.dismiss();
	}
}
