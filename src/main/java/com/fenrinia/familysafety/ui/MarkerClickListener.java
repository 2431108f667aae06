/*
 * Marker tap handler that removes the alert's current marker, copies the tapped marker's position
 * into selectedPoint and redraws the alert there.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * 
 * The click listener for the marker on the map.
 */
final class MarkerClickListener implements OnMarkerClickListener {
	final AddProximityAlert alert;

	MarkerClickListener(final AddProximityAlert proxAlert) {
		alert = proxAlert;
	}

	@Override
	public final boolean onMarkerClick(final Marker marker) {
		if (alert.marker != null) {
			alert.marker.remove();
		}
		alert.selectedPoint = new LatLng(marker.getPosition().latitude,
				marker.getPosition().longitude);
		alert.drawAlertOnMap();

		// Returning true consumes the click, so the map skips its default marker handling of
		// moving the camera and opening an info window.
		return true;
	}
}
