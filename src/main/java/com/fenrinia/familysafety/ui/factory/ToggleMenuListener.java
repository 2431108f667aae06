/*
 * Click handler that forwards every tap to MenuSidebar.toggleDrawer, ignoring which view was
 * tapped.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class ToggleMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    ToggleMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        menu.toggleDrawer();
    }
}
