package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class SignInNoFreeSlotsTask implements Runnable {

	final SignIn screen;
	
	SignInNoFreeSlotsTask(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		if (screen.progressDialog != null && screen.progressDialog.isShowing())
            screen.progressDialog.dismiss();

            // These lines run even if no progress dialog was showing. OK opens payment and Cancel
            // closes. The dialog goes into noFreeSlotsDialog, separate from errorDialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
            builder.setTitle(R.string.no_free_slots_title);
            builder.setMessage(R.string.no_free_slots_msg);
            builder.setPositiveButton(R.string.ok, new SignInNoFreeSlotsOkClickListener(this));
            builder.setNegativeButton(R.string.cancel, new SignInNoFreeSlotsCancelClickListener(this));
            screen.noFreeSlotsDialog = builder.create();
            screen.noFreeSlotsDialog.show();
	}

}
