/*
 * Dialog button handler that dismisses its dialog on any button; the AddProximityAlert it holds is
 * not read here.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AddProximityAlert alert;

    DismissDialogListener(AddProximityAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
