package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps CircleOptions: a circle on the map, radius in metres.
 */
public final class CircleOptions {

	LatLng center;

	double radius;

	float strokeWidth = 10.0f;

	int strokeColor = 0xFF000000;

	int fillColor = 0;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
