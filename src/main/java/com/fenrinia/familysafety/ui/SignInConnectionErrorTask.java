package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class SignInConnectionErrorTask implements Runnable {

	final SignIn screen;
	
	SignInConnectionErrorTask(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		if (screen.progressDialog != null && screen.progressDialog.isShowing())
            screen.progressDialog.dismiss();

            // The dialog shows whether or not the progress dialog was up, and it replaces whatever
            // errorDialog held.
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
            builder.setTitle(R.string.signin_conn_error_title);
            builder.setMessage(R.string.signin_conn_error_message);
            screen.errorDialog = builder.create();
            screen.errorDialog.show();
	}

}
