package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class RefreshMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    RefreshMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to MenuSidebar.openSpeedAlerts; the clicked view is ignored.
        menu.openSpeedAlerts();
    }

}
