/*
 * Closes the recovery progress dialog if one exists and shows the recovery error message in a new
 * dialog, which is kept in the screen's errorDialog field.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

/**
 * Shows the password recovery error message.
 */
final class ForgotPasswordErrorRunnable implements Runnable {
    final ForgotPassword outer;

    ForgotPasswordErrorRunnable(ForgotPassword outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        if (outer.progressDialog != null) {
            outer.progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
        builder.setMessage(R.string.pass_recovery_error);
        outer.errorDialog = builder.create();
        outer.errorDialog.show();
    }
}
