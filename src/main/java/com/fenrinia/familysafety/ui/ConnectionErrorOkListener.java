/*
 * Neutral-button handler for the connection-error dialog built by ConnectionErrorRunnable. Since
 * that dialog is not cancelable, this button is its way to close.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ConnectionErrorOkListener implements android.content.DialogInterface.OnClickListener {
    final ConnectionErrorRunnable parent;

    ConnectionErrorOkListener(ConnectionErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
