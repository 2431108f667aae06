/*
 * Map marker click handler that treats the clicked marker's title as a device id and asks the
 * slider to open that device.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

final class MapSliderMarkerClickListener implements OnMarkerClickListener
{
	final MapSlider slider;

	MapSliderMarkerClickListener(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final boolean onMarkerClick(Marker marker)
	{
		getClass().getName();
		String deviceId = marker.getTitle();
		String s = "Click on deviceId: " + deviceId;
		this.slider.openDevice(deviceId);
		// Returning true consumes the click, so the map skips its default marker behaviour.
		return true;
	}
}
