/*
 * Handles the OK button of the error dialog built by PayPalButtonView.showErrorDialog by running
 * the shared static dismiss action, if one is set.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.DialogInterface;

final class PayPalDismissListener implements DialogInterface.OnClickListener {

	final PayPalButtonView owner;
	
	PayPalDismissListener(final PayPalButtonView container) {
		 owner = container;
	}

	/**
	 * run the dismiss handler
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PayPalButtonView.runOnDismiss();
	}
}
