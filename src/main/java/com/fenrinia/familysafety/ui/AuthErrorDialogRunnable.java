/*
 * Runnable that ends the sign-up progress state and then shows a dialog with a title and message
 * for a failed authentication.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class AuthErrorDialogRunnable implements Runnable {
    final SignUp signUp;

    AuthErrorDialogRunnable(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void run() {
        signUp.dismissProgress();
        // authentication didn't succeed, inform user via dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(signUp.context);
        builder.setTitle(R.string.signin_auth_error_title);
        builder.setMessage(R.string.signin_auth_error_message);
        // The dialog is kept on signUp so other SignUp code can reach it. No buttons are added, so
        // closing it depends on the builder's default cancelable setting.
        signUp.alertDialog = builder.create();
        signUp.alertDialog.show();
    }
}
