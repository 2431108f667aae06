package com.fenrinia.familysafety.ui.factory;

import android.widget.CompoundButton;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SpeedCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MenuSidebar menu;

    SpeedCheckedListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When loadSpeedAlert is true, the state goes into speedAlert as e for checked or i for
        // unchecked and is passed to updateAlert.
        if (menu.loadSpeedAlert()) {
            if (isChecked) {
                AnalyticsTracker.logEvent("clk", "slidingMenu_speedChecked");
                menu.speedAlert.setStatus("e");
            } else {
                AnalyticsTracker.logEvent("clk", "slidingMenu_speedNotChecked");
                menu.speedAlert.setStatus("i");
            }
            menu.updateAlert(menu.speedAlert);
        } else {
            // Otherwise the switch is forced back off and openSpeedAlerts runs, as the speed alerts
            // menu entry does.
            menu.speedAlertsSwitch.setChecked(false);
            menu.openSpeedAlerts();
        }
    }
}
