/*
 * Cancel button of the sign-in no-free-slots dialog. It cancels the dialog, firing any cancel
 * listener, and does not open payment.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SignInNoFreeSlotsCancelClickListener implements
		DialogInterface.OnClickListener {

	final SignInNoFreeSlotsTask task;
	
	SignInNoFreeSlotsCancelClickListener(SignInNoFreeSlotsTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
