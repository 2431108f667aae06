package com.fenrinia.familysafety.ui.factory;

final class MenuInitRunnable implements Runnable {
    final MenuSidebar menu;

    MenuInitRunnable(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void run() {
        // Runs updateSwitches on whichever thread executes this runnable.
        menu.updateSwitches();
    }
}
