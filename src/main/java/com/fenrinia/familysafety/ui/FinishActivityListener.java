/*
 * Dialog button handler that closes a given dialog and then finishes the host activity.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    final ZmDialogActivity activity;
    final AlertDialog dialog;

    FinishActivityListener(ZmDialogActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        // Dismisses the dialog stored at construction, not the callback's own argument di, and
        // does so before finish is called.
        dialog.dismiss();
        activity.finish();
    }
}
