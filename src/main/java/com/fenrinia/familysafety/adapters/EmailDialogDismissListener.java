/*
 * Unchecks the contact's box whenever the address dialog closes, whether it was cancelled or
 * dismissed after an address was picked. The isChecked test makes it do nothing when the cancel
 * listener has already unchecked the box.
 */
package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class EmailDialogDismissListener implements DialogInterface.OnDismissListener {
    final ContactAdapter owner;
    final CheckBox cbContact;

    EmailDialogDismissListener(ContactAdapter owner, CheckBox cbContact) {
        this.owner = owner;
        this.cbContact = cbContact;
    }

    public final void onDismiss(DialogInterface dialog) {
        if (cbContact.isChecked()) {
            cbContact.setChecked(false);
        }
    }
}
