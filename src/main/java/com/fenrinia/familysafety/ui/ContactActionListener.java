/*
 * Click handler that delegates to AddContactScreen.showContactActions for the screen it was built
 * with.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ContactActionListener implements View.OnClickListener {
    final AddContactScreen screen;

    ContactActionListener(AddContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        AddContactScreen.showContactActions(screen);
    }
}
