package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps UiSettings: remembers whether the zoom buttons are shown.
 */
public final class UiSettings {

	private boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
