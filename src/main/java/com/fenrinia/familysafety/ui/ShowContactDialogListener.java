/*
 * Click handler that builds a new contact dialog on every tap, stores it in screen.dialog in place
 * of any earlier one, and shows it.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ShowContactDialogListener implements View.OnClickListener {
    final AddContactScreen screen;

    ShowContactDialogListener(AddContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.dialog = AddContactScreen.createContactDialog(screen);
        screen.dialog.show();
    }
}
