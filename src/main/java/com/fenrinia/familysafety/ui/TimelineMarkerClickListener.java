/*
 * Map marker handler that opens the profile for any marker and returns true to consume the click,
 * so the map skips its default marker handling.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

final class TimelineMarkerClickListener implements OnMarkerClickListener
{
	final MapTimelineFragment fragment;

	TimelineMarkerClickListener(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onMarkerClick(Marker marker)
	{
		this.fragment.openProfile();
		return true;
	}
}
