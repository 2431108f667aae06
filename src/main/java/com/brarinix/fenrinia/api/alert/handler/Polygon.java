package com.brarinix.fenrinia.api.alert.handler;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An alert area: the points [{lat, lon}] of Alert's data, in order.
 */
public class Polygon {
    private final double[] lats;
    private final double[] lons;

    /**
     * Throws JSONException when a point lacks a numeric lat or lon. An empty array gives an area
     * that contains nothing.
     */
    public Polygon(JSONArray points) throws JSONException {
        lats = new double[points.length()];
        lons = new double[points.length()];
        for (int i = 0; i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            lats[i] = point.getDouble("lat");
            lons[i] = point.getDouble("lon");
        }
    }

    /**
     * Ray casting: a ray from the location crosses the edges an odd number of times when the
     * location is inside.
     */
    public boolean contains(Location location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        boolean inside = false;
        // j trails i by one, so the first edge joins the last point to the first.
        for (int i = 0, j = lats.length - 1; i < lats.length; j = i++) {
            // The division cannot be by zero: the first test holds only when the two latitudes
            // differ.
            if ((lats[i] > lat) != (lats[j] > lat)
                    && lon < (lons[j] - lons[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lons[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
