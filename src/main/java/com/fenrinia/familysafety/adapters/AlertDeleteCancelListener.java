package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;

/**
 * Cancel button of the delete-alert dialog: only dismisses it.
 */
final class AlertDeleteCancelListener implements DialogInterface.OnClickListener {
    final AlertsCursorAdapter owner;

    AlertDeleteCancelListener(AlertsCursorAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The alert is left unchanged.
        dialog.dismiss();
    }
}
