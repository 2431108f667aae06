package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Google Maps BitmapDescriptor: the image of a marker, either a bitmap or a
 * drawable resource id. Nothing is drawn with it.
 */
public final class BitmapDescriptor {

	final Bitmap bitmap;

	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}
