package com.fenrinia.familysafety.ui.factory;

import android.os.Looper;

final class ThreadLooperRunnable implements Runnable {
    final MenuSidebar menu;

    ThreadLooperRunnable(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void run() {
        // Throws if this thread already has a looper, so run each instance on a fresh thread.
        Looper.prepare();
        // syncs the alerts with the server
        menu.deviceRepository.clear();
    }
}
