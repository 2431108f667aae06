/*
 * Neutral OK button for the non-cancelable connection error dialog built by
 * DeviceSetupErrorRunnable; pressing it is how the user closes that dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
    final DeviceSetupErrorRunnable outer;

    ErrorDialogDismissListener(DeviceSetupErrorRunnable outer) {
        this.outer = outer;
    }
    
    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
