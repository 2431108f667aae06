/*
 * OK button of the sign-in no-free-slots dialog, which opens the primary payment screen with the
 * stored temporary server activation id.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.payment.PaymentLauncher;

final class SignInNoFreeSlotsOkClickListener implements
		DialogInterface.OnClickListener {

	final SignInNoFreeSlotsTask task;
	
	SignInNoFreeSlotsOkClickListener(SignInNoFreeSlotsTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The id goes to the payment launcher unchanged; the last argument is true here, while the
		// sign-up listener passes false.
		String tempServerActivationId = task.screen.preferences.getSetting("tempServerActivationId");

		PaymentLauncher.goToPrimaryPaymentScreen(
				task.screen.context, 
				task.screen.activity, 
				task.screen.settingsHelper,
				tempServerActivationId, Boolean.valueOf(true));
	}

}
