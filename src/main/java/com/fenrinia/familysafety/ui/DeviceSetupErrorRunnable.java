/*
 * Closes the save progress dialog and shows a connection error alert, titled with the app name,
 * that the user closes with its OK button.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenrinia.familylocator.R;

/**
 * Shows a connection error dialog.
 * 
 */
final class DeviceSetupErrorRunnable implements Runnable {
    final DeviceSetup outer;

    DeviceSetupErrorRunnable(DeviceSetup outer) {
        this.outer = outer;
    }
    
    
    @Override
    public final void run() {
        // The progress dialog may never have been created, hence the null check.
        if (outer.progressDialog != null) {
            outer.progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.signin_conn_error_message);
        outer.alertDialog = builder.create();
        outer.alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, outer.getString(android.R.string.ok), new ErrorDialogDismissListener(this));
        // Because the dialog is non-cancelable, back presses and outside taps leave it open;
        // ErrorDialogDismissListener on the neutral button dismisses it.
        outer.alertDialog.setCancelable(false);
        outer.alertDialog.show();
    }
}
