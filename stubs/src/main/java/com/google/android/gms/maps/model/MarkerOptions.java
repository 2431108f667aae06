package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps MarkerOptions: what a marker is made from.
 */
public final class MarkerOptions {

	LatLng position;

	BitmapDescriptor icon;

	float anchorU = 0.5f;

	float anchorV = 1.0f;

	String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * The point of the icon that sits on the position, as fractions of its width and height.
	 */
	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
