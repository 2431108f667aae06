package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alert.AlertManager;

/**
 * Syncs with the server in the background
 * 
 */
final class DirtyWordsSyncRunnable implements Runnable {
    final DirtyWordsAlertScreen outer;

    DirtyWordsSyncRunnable(DirtyWordsAlertScreen outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Gives this worker thread a looper before the sync runs; prepare works only once per
        // thread.
        Looper.prepare();
        // sync with server
        AlertManager.getInstance(outer.context).clear();
    }
}
