/*
 * Runnable that keeps an AlertsSetup reference but does nothing when run.
 */
package com.fenrinia.familysafety.ui;

/**
 * 
 * Simple noop task
 */
final class AlertsSetupNoopTask implements Runnable {
    final AlertsSetup setup;

    AlertsSetupNoopTask(final AlertsSetup alertsSetup) {
        setup = alertsSetup;
    }

    @Override
    public final void run() {
    }
}
