/*
 * Click handler for the alerts entry: logs a click event, then has the sidebar's activity open a
 * new ProximityAlertsScreen fragment. menu.activity must be a Main, or the cast throws
 * ClassCastException.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.ProximityAlertsScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class AlertsMenuListener implements View.OnClickListener {
    final MenuSidebar menu;

    AlertsMenuListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.logEvent("clk", "slidingMenu_alertBtn");
        ((Main) menu.activity).openFragment(new ProximityAlertsScreen());
    }

}
