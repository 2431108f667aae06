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
        // When access$1500 is true, the state goes into speedAlertDevice as e for checked or i for
        // unchecked and is passed to access$600.
        if (MenuSidebar.access$1500(menu)) {
            if (isChecked) {
                AnalyticsTracker.logEvent("clk", "slidingMenu_speedChecked");
                menu.speedAlertDevice.setStatus("e");
            } else {
                AnalyticsTracker.logEvent("clk", "slidingMenu_speedNotChecked");
                menu.speedAlertDevice.setStatus("i");
            }
            MenuSidebar.access$600(menu, menu.speedAlertDevice);
        } else {
            // Otherwise the switch is forced back off and access$1600 runs, as the refresh button
            // does.
            menu.speedAlertsSwitch.setChecked(false);
            MenuSidebar.access$1600(menu);
        }
    }
}
