/*
 * Marks the application as initialized and then reports that it is in the foreground, in that
 * order.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.general.ZmApplication;

final class MainStartRunnable implements Runnable {
    final Main outer;

    MainStartRunnable(Main outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        ZmApplication.initialized = true;
        ZmApplication.onForeground();
    }
}
