/*
 * Dialog button handler for the add-alert screen that only closes the dialog it is attached to. It
 * never reads the AddAlertInfo it holds.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertDismissListener implements DialogInterface.OnClickListener {
    final AddAlertInfo alertInfo;

    AddAlertDismissListener(AddAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
