/*
 * Handles taps on the dirty-words menu item, reaching the same sidebar method
 * DirtyWordsCheckedListener calls when loadDirtyWordsAlert returns false.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class DirtyWordsMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    DirtyWordsMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to MenuSidebar.openDirtyWordsAlerts; the clicked view is ignored.
        menu.openDirtyWordsAlerts();
    }

}
