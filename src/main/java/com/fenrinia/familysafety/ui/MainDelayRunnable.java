/*
 * Schedules MainRestoreRunnable to run 100 ms later on a Handler bound to the calling thread's
 * Looper, so it must be run on a thread that has one.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;

final class MainDelayRunnable implements Runnable {
    final Main outer;

    MainDelayRunnable(Main outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        Handler handler = new Handler();
        final Runnable runnable = new MainRestoreRunnable(this);
        handler.postDelayed(runnable, 100);
    }
}
