/*
 * Dialog button handler that calls clearAlert on the bound AddProximityAlert, whichever button was
 * pressed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AddProximityAlert alert;

    ConfirmDialogListener(AddProximityAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        alert.clearAlert();
    }
}
