/*
 * Runnable wrapping MenuSidebar.populateDeviceInfo, so the device-info fill can be passed wherever
 * a Runnable is accepted.
 */
package com.fenrinia.familysafety.ui.factory;

final class MenuUpdateRunnable implements Runnable {
    final MenuSidebar menu;

    MenuUpdateRunnable(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void run() {
        menu.populateDeviceInfo();
    }
}
