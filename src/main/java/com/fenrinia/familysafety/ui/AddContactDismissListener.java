/*
 * Dialog button handler for the add-contact screen that closes its dialog and leaves all screen
 * state as it is, including contactPicker.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddContactDismissListener implements DialogInterface.OnClickListener {
    final AddContactScreen screen;

    AddContactDismissListener(AddContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
