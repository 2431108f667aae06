/*
 * Dialog button handler that drops the pending contact picker on the add-contact screen and then
 * closes the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ClearContactDialogListener implements DialogInterface.OnClickListener {
    final AddContactScreen screen;

    ClearContactDialogListener(AddContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nulling the picker ends the pending selection without saving any contact.
        screen.contactPicker = null;
        dialog.dismiss();
    }
}
