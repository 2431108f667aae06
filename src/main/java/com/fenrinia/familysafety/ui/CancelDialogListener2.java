package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Button listener that only cancels the dialog; the stored form is not read here.
 */
final class CancelDialogListener2 implements android.content.DialogInterface.OnClickListener {
    final SignUpNoFreeSlotsTask form;

    CancelDialogListener2(SignUpNoFreeSlotsTask form) {
        this.form = form;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
