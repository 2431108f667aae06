/*
 * Sign-in button handler that hides the soft keyboard, puts up a progress dialog the user cannot
 * close, then starts the background login.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrinia.familylocator.R;

final class SignInButtonClickListener implements
		View.OnClickListener {

	final SignIn screen;
	
	
	SignInButtonClickListener(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		// Hide the soft keyboard
		InputMethodManager imm = (InputMethodManager)screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses passwordInputAlt's window token; flags 0 hide the keyboard however it was opened.
		imm.hideSoftInputFromWindow(screen.passwordInputAlt.getApplicationWindowToken(), 0);
		
    	screen.progressDialog = new ProgressDialog(screen.context);
    	
        screen.progressDialog.setMessage(screen.getString(R.string.signin_progress_message));
        // Neither back nor an outside touch closes it; the result tasks, such as the error and
        // device-setup tasks, dismiss it.
        screen.progressDialog.setCancelable(false);
        screen.progressDialog.setCanceledOnTouchOutside(false);
        screen.progressDialog.show();

        // Started after show, so the dialog is already up when a result task checks isShowing.
        screen.startBackgroundLogin();
	}

}
