package com.fenrinia.familysafety.adapters.items;

import com.google.android.gms.maps.model.LatLng;

/**
 * Two points of a geofence event: south-west is the geofence centre, north-east the place of the
 * event.
 */
public final class MapBounds
{
	/**
	 * Nothing here checks that southWest lies south and west of northEast.
	 */
	private LatLng southWest;
	private LatLng northEast;

	public MapBounds(LatLng southWest, LatLng northEast)
	{
		this.southWest = southWest;
		this.northEast = northEast;
	}

	public LatLng getSouthWest()
	{
		return southWest;
	}

	public LatLng getNorthEast()
	{
		return northEast;
	}
}
