package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;

/**
 * Cancel button of the delete-alert dialog: only dismisses it.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final AlertsCursorAdapter owner;

    DismissDialogListener2(AlertsCursorAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
