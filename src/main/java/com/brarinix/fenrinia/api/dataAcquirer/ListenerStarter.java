package com.brarinix.fenrinia.api.dataAcquirer;

import android.util.Log;

/**
 * One location request now, on a thread of its own: starts the updates and stops them after
 * locationTimeout seconds.
 */
final class ListenerStarter implements Runnable {

    private LocationEngine engine;

    ListenerStarter(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // The start time lets finishUpdates tell whether a fix came during this request.
        long since = engine.locationRunnable.startUpdates();
        try {
            // Blocks this thread for the timeout. An interrupt ends the wait early, and the
            // updates are still finished.
            Thread.sleep(LocationEngine.locationTimeoutMillis);
        } catch (InterruptedException e) {
            Log.e(getClass().getName(), "Interrupted: " + e.getMessage());
        }
        engine.locationRunnable.finishUpdates(since);
    }
}
