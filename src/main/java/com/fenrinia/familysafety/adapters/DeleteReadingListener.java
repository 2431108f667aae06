package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;

import com.brarinix.fenrinia.api.dao.Alert;

/**
 * Confirm button of the delete-alert dialog: marks alert id deleted ("d") and pending sync, and
 * stores it, which refreshes the alerts list.
 */
final class DeleteReadingListener implements DialogInterface.OnClickListener {
    final AlertsCursorAdapter owner;
    final long id;

    DeleteReadingListener(AlertsCursorAdapter owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Alert alert = owner.mapper.findById(id);
        if (alert != null) {
            alert.setStatus("d");
            alert.setTimestamp(0);
            owner.mapper.insertAndRefresh(alert, true);
        }
        dialog.dismiss();
    }
}
