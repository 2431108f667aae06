package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Button listener that only cancels the dialog; the stored task is not read here.
 */
final class SignUpNoFreeSlotsCancelClickListener implements android.content.DialogInterface.OnClickListener {
    final SignUpNoFreeSlotsTask task;

    SignUpNoFreeSlotsCancelClickListener(SignUpNoFreeSlotsTask task) {
        this.task = task;
    }

    /**
     * Every button wired to this listener closes the dialog the same way; which is ignored.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
