/*
 * Finishes the single-choice address pick. A tap on one address in the dialog built by
 * ContactAdapter.selectContact records that address on the contact, closes the dialog and runs the
 * adapter's change listener.
 */
package com.fenrinia.familysafety.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.ContactEntry;

final class EmailChoiceClickListener implements View.OnClickListener {
    final ContactAdapter owner;
    final ContactEntry item;
    final AlertDialog dialog;

    EmailChoiceClickListener(ContactAdapter owner, ContactEntry item, AlertDialog dialog) {
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;
    }

    /**
     * The tag is the address key set in selectContact. The dialog is closed before changeListener
     * runs.
     */
    public final void onClick(View v) {
        Integer selectedIndex = ((Integer) v.getTag());
        item.setSelectedIndex(selectedIndex);

        dialog.dismiss();
        if (owner.changeListener != null)
            owner.changeListener.run();
    }
}
