/*
 * Dialog button handler that dismisses its dialog whichever button index is pressed, without
 * touching the sidebar it holds.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MenuSidebar menu;

    DismissDialogListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

}
