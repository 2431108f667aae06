/*
 * OK button of the sign-up no-free-slots dialog, which opens the primary payment screen with the
 * saved temporary server activation id.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.payment.PaymentLauncher;

final class SignUpNoFreeSlotsOkClickListener implements
		DialogInterface.OnClickListener {

	final SignUpNoFreeSlotsTask task;
	
	SignUpNoFreeSlotsOkClickListener(SignUpNoFreeSlotsTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String tempServerActivationId = task.screen.preferences.getSetting("tempServerActivationId");
		// Same call as the sign-in version except for the last argument, which is false here and
		// true there.
		PaymentLauncher.goToPrimaryPaymentScreen(
				task.screen.context, 
				task.screen.activity, 
				task.screen.settingsHelper, 
				tempServerActivationId, 
				Boolean.valueOf(false));
	}

}
