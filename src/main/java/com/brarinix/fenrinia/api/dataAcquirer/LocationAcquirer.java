package com.brarinix.fenrinia.api.dataAcquirer;

import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.util.Utils;

/**
 * The periodic location work, run on the LocationThread: each run either starts the location
 * updates, to be stopped again after locationTimeout seconds, or stops them and waits until
 * locationAcquireInterval seconds have passed since they started.
 */
final class LocationAcquirer implements Runnable {

    private LocationEngine engine;
    private boolean acquiring = false;
    private long startTime = 0;

    LocationAcquirer(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // Read on each run, so a changed interval counts from the next cycle. A missing or
        // non-numeric setting throws NumberFormatException.
        long interval = Utils.secondsToMillis(Long.parseLong(engine.settings.getSetting("locationAcquireInterval")));
        if (!acquiring) {
            startTime = startUpdates();
            acquiring = true;
            // Comes back after the timeout to stop the updates.
            engine.locationThread.handler.postDelayed(this, LocationEngine.locationTimeoutMillis);
        } else {
            finishUpdates(startTime);
            acquiring = false;
            engine.locationThread.handler.postDelayed(this,
                    Math.max(0, interval - LocationEngine.locationTimeoutMillis));
        }
    }

    /**
     * Starts the passive, network and GPS updates. A fix that is good enough stops the network
     * and GPS ones (LocationReceiver).
     *
     * @return the time they started, in milliseconds
     */
    long startUpdates() {
        // Reread here, before run schedules the stop with it.
        LocationEngine.locationTimeoutMillis = Utils.secondsToMillis(Long.parseLong(engine.settings.getSetting("locationTimeout")));
        engine.initLocationManager();
        engine.createLocationListeners();
        LocationEngine.activityMonitor = new PhoneStateInfo(engine.context);
        engine.checkLacChanges();
        engine.startPassiveUpdates();
        engine.startNetworkUpdates();
        engine.startGpsUpdates();
        return System.currentTimeMillis();
    }

    /**
     * Stops the network and GPS updates; posts event 58 when no good fix came since they started.
     */
    void finishUpdates(long since) {
        engine.stopUpdates();
        // A fix older than the start came from an earlier request, so it counts as none.
        if (LocationEngine.lastLocation == null || LocationEngine.lastLocation.getTime() < since) {
            ServiceHolder.sendEvent(58);
        }
    }
}
