/*
 * Runnable that sets the SMS-monitor switch from hasDirtyWordsAlerts and the speed-alert switch
 * from hasSpeedAlerts.
 */
package com.fenrinia.familysafety.ui.factory;

final class SwitchesUpdateRunnable implements Runnable {
    final MenuSidebar menu;

    SwitchesUpdateRunnable(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void run() {
        menu.smsMonitorSwitch.setChecked(menu.hasDirtyWordsAlerts());
        menu.speedAlertsSwitch.setChecked(menu.hasSpeedAlerts());
    }

}
