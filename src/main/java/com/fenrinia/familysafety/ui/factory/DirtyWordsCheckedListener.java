package com.fenrinia.familysafety.ui.factory;

import android.widget.CompoundButton;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class DirtyWordsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MenuSidebar menu;

    DirtyWordsCheckedListener(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When loadDirtyWordsAlert is true, the state goes into dirtyWordsAlert as e for checked or i for
        // unchecked and is passed to updateAlert.
        if (menu.loadDirtyWordsAlert()) {
            if (isChecked) {
                AnalyticsTracker.logEvent("clk", "slidingMenu_dirtyWordsChecked");
                menu.dirtyWordsAlert.setStatus("e");
            } else {
                AnalyticsTracker.logEvent("clk", "slidingMenu_dirtyWordsNotChecked");
                menu.dirtyWordsAlert.setStatus("i");
            }
            menu.updateAlert(menu.dirtyWordsAlert);
        } else {
            // Otherwise smsMonitorSwitch is forced back off and openDirtyWordsAlerts runs, as the
            // dirty-words menu entry does.
            menu.smsMonitorSwitch.setChecked(false);
            menu.openDirtyWordsAlerts();
        }
    }
}
