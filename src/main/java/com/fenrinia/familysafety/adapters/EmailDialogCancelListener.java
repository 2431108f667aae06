/*
 * Unchecks the contact's box when the address dialog is cancelled; the box's change listener then
 * drops the contact from the selection.
 */
package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class EmailDialogCancelListener implements DialogInterface.OnCancelListener {
    final ContactAdapter owner;
    final CheckBox cbContact;

    EmailDialogCancelListener(ContactAdapter owner, CheckBox cbContact) {
        this.owner = owner;
        this.cbContact = cbContact;
    }

    public final void onCancel(DialogInterface dialog) {
        if (cbContact.isChecked()) {
            cbContact.setChecked(false);
        }
    }
}
