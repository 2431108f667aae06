package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;

import com.brarinix.fenrinia.api.dao.Alert;
import com.fenrinia.familysafety.general.AlertConstants;

/**
 * Confirm button of the delete-alert dialog: marks alert id deleted ("d") and pending sync, stores
 * it, takes it off the list and sends the delete on a thread of its own.
 */
final class AlertDeleteConfirmListener implements DialogInterface.OnClickListener, Runnable {
    final AlertsCursorAdapter owner;
    final long id;

    AlertDeleteConfirmListener(AlertsCursorAdapter owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Alert alert = owner.mapper.findById(id);
        // An alert no longer stored only closes the dialog.
        if (alert != null) {
            alert.setStatus("d");
            // Sync time 0 marks it as not sent since this change.
            alert.setSyncTime(0);
            owner.mapper.insertAndRefresh(alert, true);
            // Requeried so the list drops the deleted alert at once.
            owner.changeCursor(owner.mapper.queryCursor(AlertConstants.proximityTypes));
            // Started off the dialog's thread so the sync does not block the screen.
            new Thread(this).start();
        }
        dialog.dismiss();
    }

    /**
     * Syncs the alerts, as an edit does.
     */
    public final void run() {
        owner.mapper.clear();
    }
}
