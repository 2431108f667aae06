package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.Context;
import android.location.Location;

import com.brarinix.fenrinia.api.service.ManagementLocationListener;
import com.brarinix.fenrinia.api.service.ServiceHolder;

/**
 * Receives the fixes of one provider for the LocationEngine. A fix the engine accepts is stored as
 * a reading and posts event 56; it ends the network or GPS updates, while the passive ones go
 * on.
 */
final class LocationReceiver extends ManagementLocationListener {

    private LocationEngine engine;
    private boolean passive = false;

    LocationReceiver(LocationEngine engine, Context c) {
        super(c);
        this.engine = engine;
    }

    void setPassive() {
        passive = true;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix failing either check is dropped and leaves lastLocation as it was.
        if (engine.isLocationValid(location) && engine.hasReliableSpeedForVehicle(location)) {
            engine.setPhoneInTransitFlag(location);
            // finishUpdates compares this fix's time with the start to decide on event 58.
            LocationEngine.lastLocation = location;
            super.onLocationChanged(location);
            ServiceHolder.sendEvent(56);
            // A passive fix does not stop the network and GPS updates.
            if (!passive) {
                engine.stopUpdates();
            }
        }
    }
}
