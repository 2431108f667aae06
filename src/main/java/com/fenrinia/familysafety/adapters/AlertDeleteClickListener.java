/*
 * Handles a tap on an alert row's delete icon by asking for confirmation in a dialog. The positive
 * button hands the alert's id to AlertDeleteConfirmListener, and the negative button goes to
 * AlertDeleteCancelListener; both get the owning adapter.
 */
package com.fenrinia.familysafety.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.brarinix.fenrinia.api.dao.Alert;
import com.fenrinia.familylocator.R;

final class AlertDeleteClickListener implements View.OnClickListener {
    final AlertsCursorAdapter owner;
    final Alert entry;

    AlertDeleteClickListener(AlertsCursorAdapter owner, Alert entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public final void onClick(View v) {
        final AlertDialog dialog = new AlertDialog.Builder(owner.context)
                .create();
        dialog.setMessage(owner.context.getResources().getString(
                R.string.confirm_delete));

        // Only the id is passed on, so confirming acts on the alert that was bound when this
        // listener was created.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.context
                        .getResources().getString(R.string.yes),
                new AlertDeleteConfirmListener(owner, entry.getId()));

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, owner.context
                .getResources().getString(R.string.no), new AlertDeleteCancelListener(owner));

        dialog.show();
    }
}
