/*
 * Closes the recovery progress dialog and shows the success message. The dialog is also stored in
 * the errorDialog field, so that field holds whichever result dialog was shown last.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

/**
 * Shows the password recovery success message.
 */
final class ForgotPasswordSuccessRunnable implements Runnable {
    final ForgotPassword outer;

    ForgotPasswordSuccessRunnable(ForgotPassword outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        if (outer.progressDialog != null) {
            outer.progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
        builder.setMessage(R.string.pass_recovery_ok_message);
        outer.errorDialog = builder.create();
        outer.errorDialog.show();
    }
}
