/*
 * Replaces sign-up progress with a no-free-slots dialog whose OK button leads to payment through
 * SignUpNoFreeSlotsOkClickListener.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class SignUpNoFreeSlotsTask implements Runnable {

	final SignUp screen;
	
	SignUpNoFreeSlotsTask(SignUp screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
    	// Unlike the sign-in version, closing the progress dialog is left to
    	// SignUp.dismissProgress, and the dialog below always shows.
    	screen.dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
        builder.setTitle(R.string.no_free_slots_title);
        builder.setMessage(R.string.no_free_slots_msg);
        builder.setPositiveButton(R.string.ok, new SignUpNoFreeSlotsOkClickListener(this));
        builder.setNegativeButton(R.string.cancel, new SignUpNoFreeSlotsCancelClickListener(this));
        // Stored in noFreeSlotsDialog, replacing any earlier dialog held there.
        screen.noFreeSlotsDialog = builder.create();
        screen.noFreeSlotsDialog.show();
	}

}
