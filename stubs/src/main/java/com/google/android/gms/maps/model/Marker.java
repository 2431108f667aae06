package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps Marker: a marker kept in its map's list until removed.
 */
public final class Marker {

	private final MarkerOptions options;

	private final List<Marker> owner;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.options = options;
		this.owner = owner;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public void remove() {
		owner.remove(this);
	}
}
