package com.fenrinia.familysafety.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.ReadingsEntry;

final class EmailChoiceClickListener implements View.OnClickListener {
    final ContactAdapter owner;
    final ReadingsEntry item;
    final AlertDialog dialog;

    EmailChoiceClickListener(ContactAdapter owner, ReadingsEntry item, AlertDialog dialog) {
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;
    }

    /**
     * The tag is the reading key set in selectContact. The dialog is closed before changeListener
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
