package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class SignInAuthErrorTask implements Runnable {

	final SignIn screen;
	
	SignInAuthErrorTask(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		if (screen.progressDialog != null && screen.progressDialog.isShowing())
            screen.progressDialog.dismiss();

            // Despite the indentation, only the dismiss depends on the if; this dialog is always
            // shown and stored in errorDialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.context);
            builder.setTitle(R.string.signin_auth_error_title);
            builder.setMessage(R.string.signin_auth_error_message);
            screen.errorDialog = builder.create();
            screen.errorDialog.show();
	}

}
