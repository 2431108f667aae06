package com.fenrinia.familysafety.ui.factory;

import android.view.View;

/**
 * Click handler for the speed-alerts entry of MenuSidebar.
 */
final class SpeedAlertsMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    SpeedAlertsMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to MenuSidebar.openSpeedAlerts; the clicked view is ignored.
        menu.openSpeedAlerts();
    }

}
