/*
 * Confirm handler that takes the contact from the pending picker, stores it on the screen and
 * saves it, then drops the picker and closes the dialog.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SaveContactListener implements DialogInterface.OnClickListener {
    final AddContactScreen screen;

    SaveContactListener(AddContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Requires contactPicker to be set. Both this handler and ClearContactDialogListener null
        // it afterwards.
        screen.contact = screen.contactPicker.getContact();
        AddContactScreen.saveContact(screen, screen.contact);

        screen.contactPicker = null;
        dialog.dismiss();
    }
}
