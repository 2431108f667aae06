/*
 * Map tap handler that stores the tapped point as the alert's selectedPoint and redraws the alert
 * on the map around it.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;

/**
 *
 * Map click listener override
 */
final class MapClickListener implements OnMapClickListener {
    final AddProximityAlert alert;

    MapClickListener(AddProximityAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onMapClick(final LatLng point) {
        alert.selectedPoint = point;
        alert.drawAlertOnMap();
    }
}
