/*
 * Refreshes the shared AlertManager for the screen's context and then has SpeedAlertScreen redraw
 * its alerts.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alert.AlertManager;

final class SpeedAlertRefreshRunnable implements Runnable {
    final SpeedAlertScreen screen;

    SpeedAlertRefreshRunnable(SpeedAlertScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // prepare looper
        Looper.prepare();
        // refresh alerts
        AlertManager.getInstance(screen.context).refresh();
        // Runs only after refresh returns, so the redraw follows the reload.
        SpeedAlertScreen.refreshAlerts(screen);
    }
}
