/*
 * Clears the sidebar's alert store after calling Looper.prepare, which throws on a thread that
 * already has a Looper, so this must run on a fresh thread.
 */
package com.fenrinia.familysafety.ui.factory;

import android.os.Looper;

final class AlertSyncRunnable implements Runnable {
    final MenuSidebar menu;

    AlertSyncRunnable(MenuSidebar menuSidebar) {
        menu = menuSidebar;
    }

    @Override
    public final void run() {
        Looper.prepare();
        // syncs the alerts with the server
        menu.alertStore.clear();
    }
}
