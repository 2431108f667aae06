/*
 * Runnable wrapping MenuSidebar.updateSwitches, so the switch refresh can be passed wherever a
 * Runnable is accepted.
 */
package com.fenrinia.familysafety.ui.factory;

final class MenuRefreshRunnable implements Runnable {
    final MenuSidebar menu;

    MenuRefreshRunnable(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void run() {
        menu.updateSwitches();
    }
}
