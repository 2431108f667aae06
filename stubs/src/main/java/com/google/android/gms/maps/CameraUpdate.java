package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps CameraUpdate: a new camera target, a new zoom, or both
 * (null where the update leaves it unchanged).
 */
public final class CameraUpdate {

	final LatLng target;

	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
