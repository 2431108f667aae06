/*
 * Submit handler for sign-up: it validates input, hides the keyboard, shows a blocking progress
 * dialog and then starts authentication. A showing progress dialog acts as the in-flight flag, so
 * taps are ignored until dismissProgress closes it. The auth-error, connection-error and
 * device-setup runnables each call dismissProgress.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrinia.familylocator.R;

final class ProgressSubmitClickListener implements View.OnClickListener {
    final SignUp signUp;

    ProgressSubmitClickListener(SignUp context) {
        this.signUp = context;
    }

    @Override
    public final void onClick(View view) {
        // A null dialog means no attempt has been made yet. A dismissed one lets the user submit
        // again.
        if (signUp.progressDialog == null || !signUp.progressDialog.isShowing()) {
            // validate input
            if (!signUp.validateInput()) {
                // Failed validation returns before the keyboard is hidden or any progress dialog
                // appears.
                return;
            }
            // hide keyboard
            InputMethodManager inputManager = (InputMethodManager) signUp
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(signUp.confirmPasswordField.getApplicationWindowToken(), 0);
            // show progress
            signUp.progressDialog = new ProgressDialog(signUp.context);
            signUp.progressDialog.setMessage(signUp.getString(R.string.signin_progress_message));
            // Neither the back key nor an outside touch can close the dialog, so only code ends
            // the wait.
            signUp.progressDialog.setCancelable(false);
            signUp.progressDialog.setCanceledOnTouchOutside(false);
            signUp.progressDialog.show();

            // start authentication
            signUp.startAuthentication();
        }
    }
}
