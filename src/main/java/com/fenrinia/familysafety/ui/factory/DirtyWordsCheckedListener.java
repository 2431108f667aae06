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
        // When access$1800 is true, the state goes into dirtyWordsDevice as e for checked or i for
        // unchecked and is passed to access$600.
        if (MenuSidebar.access$1800(menu)) {
            if (isChecked) {
                AnalyticsTracker.logEvent("clk", "slidingMenu_dirtyWordsChecked");
                menu.dirtyWordsDevice.setStatus("e");
            } else {
                AnalyticsTracker.logEvent("clk", "slidingMenu_dirtyWordsNotChecked");
                menu.dirtyWordsDevice.setStatus("i");
            }
            MenuSidebar.access$600(menu, menu.dirtyWordsDevice);
        } else {
            // Otherwise smsMonitorSwitch is forced back off and access$1900 runs, as the
            // dirty-words refresh does.
            menu.smsMonitorSwitch.setChecked(false);
            MenuSidebar.access$1900(menu);
        }
    }
}
