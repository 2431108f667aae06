package com.fenrinia.familysafety.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location updates listener.
 * 
 */
final class LocationUpdateListener implements LocationListener {
    final AlertsSetup outer;

    LocationUpdateListener(AlertsSetup outer) {
        this.outer = outer;
    }
    
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        //not used right now
    }
    
    @Override
    public final void onProviderEnabled(String provider) {
        //not used right now
    }
    
    @Override
    public final void onProviderDisabled(String provider) {
        //not used right now
    }
    
    /**
     * Once a location is available, closes the waiting dialog and refreshes
     * the address and the summary.
     */
    @Override
    public final void onLocationChanged(final Location location) {
        // The new location argument is not read; the screen's current location decides, and
        // nothing happens while it is null.
        if (outer.getCurrentLocation() != null) {
            if (outer.gpsDialog != null && outer.gpsDialog.isShowing()) {
                outer.gpsDialog.dismiss();
            }
            outer.refreshAddress();
            outer.refreshSummary();
        }
    }
    
}
