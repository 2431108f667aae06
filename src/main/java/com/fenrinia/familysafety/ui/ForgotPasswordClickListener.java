/*
 * Starts a password recovery request for the email typed in the login field. It shows a progress
 * dialog and then runs ForgotPasswordRequestRunnable on a new thread; the success and error
 * runnables later dismiss that dialog.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrinia.familylocator.R;

/**
 * This is the listener for the button that requests a password recovery
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
    final ForgotPassword outer;

    ForgotPasswordClickListener(ForgotPassword outer) {
        this.outer = outer;
    }
    
    @Override
    public final void onClick(View v) {
        final EditText login = (EditText) outer.findViewById(R.id.etLogin);
        // If the field is missing or its text is empty, the click does nothing.
        if (login != null) {
            final String email = login.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                outer.progressDialog = new ProgressDialog(outer.context);
                outer.progressDialog.setMessage(outer.getString(R.string.getting_data_from_server));
                // The dialog is cancelable, so the user can back out while the request runs.
                outer.progressDialog.setCancelable(true);
                outer.progressDialog.show();
                final ForgotPasswordRequestRunnable runnable = new ForgotPasswordRequestRunnable(this, email);
                final Thread thread = new Thread(runnable);
                thread.start();
            }
        }
    }
}
