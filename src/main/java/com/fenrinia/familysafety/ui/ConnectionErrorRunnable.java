/*
 * Ends the sign-up progress state and shows a connection-error dialog whose only way out is an OK
 * button.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class ConnectionErrorRunnable implements Runnable {
    final SignUp signUp;

    ConnectionErrorRunnable(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void run() {
        signUp.dismissProgress();

        AlertDialog.Builder builder = new AlertDialog.Builder(signUp.context);
        // setCancelable(false) blocks dismissal by the back key and by outside touches, so
        // ConnectionErrorOkListener's dismiss is the exit. Unlike the auth-error dialog, this one
        // is not stored on signUp.
        builder.setTitle(R.string.signin_conn_error_title).setMessage(R.string.signin_conn_error_message)
                .setCancelable(false)
                .setNeutralButton(signUp.getResources().getString(R.string.ok), new ConnectionErrorOkListener(this));
        builder.create().show();
    }
}
