package com.fenrinia.familysafety.adapters.items;

import android.content.Context;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.store.ApiClientFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location reading as the map markers show it. The JSON is either a server reading (lat, lon,
 * hSpeed, timestamp and deviceId at the top level) or a stored reading, whose position lies under
 * "pos" and "loc". A null JSON gives a reading whose getters return their defaults.
 */
public final class ReadingItem
{
	private JSONObject json;
	private Context context;

	public ReadingItem(JSONObject json, Context context)
	{
		// A null JSON becomes an empty object, so every getter's opt call returns its default
		// instead of throwing.
		this.json = json == null ? new JSONObject() : json;
		this.context = context;
	}

	/**
	 * A stored reading: its data JSON with the device id and time (epoch seconds) added.
	 */
	public static ReadingItem fromStatus(JSONObject data, String deviceId, int time, Context context)
	{
		JSONObject json = new JSONObject();
		try {
			// Works on a copy made from the text, so the added keys leave the caller's object
			// unchanged. On a JSON error, the empty or partly filled copy is still used.
			json = new JSONObject(data.toString());
			json.put("deviceId", deviceId);
			json.put("timestamp", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ReadingItem(json, context);
	}

	/**
	 * The device that sent the reading, looked up by the reading's "deviceId"; null when unknown.
	 */
	public DeviceConfig getUserLocator()
	{
		// A missing id gives null without any lookup.
		String deviceId = json.optString("deviceId", null);
		if (deviceId == null) {
			return null;
		}
		return ApiClientFactory.create(context).getItem(deviceId);
	}

	/**
	 * Reading time in epoch seconds.
	 */
	public Long getTimestamp()
	{
		// A reading with no timestamp reports 0.
		return json.optLong("timestamp", 0);
	}

	public float getBatteryLevel()
	{
		// -1 marks a missing value here and in getSignal.
		return (float) json.optDouble("battery", -1);
	}

	public String getBatteryStatus()
	{
		return json.optString("batteryState", null);
	}

	public float getSignal()
	{
		return (float) json.optDouble("signal", -1);
	}

	public String getWifi()
	{
		return json.optString("wifiSSID", null);
	}

	/**
	 * Horizontal speed in m/s.
	 */
	public float getSpeed()
	{
		return (float) position().optDouble("hSpeed", 0);
	}

	public String getActivity()
	{
		return json.optString("detectedActType", null);
	}

	public float getActivityConfidence()
	{
		return (float) json.optDouble("detectedActConfidence", 0);
	}

	public double getLatitude()
	{
		return location().optDouble("lat", 0);
	}

	public double getLongitude()
	{
		return location().optDouble("lon", 0);
	}

	private JSONObject position()
	{
		// A server reading has no "pos", so its top level serves as the position.
		JSONObject pos = json.optJSONObject("pos");
		return pos == null ? json : pos;
	}

	private JSONObject location()
	{
		// When "pos" exists but has no "loc", the fallback is the top level, not "pos".
		JSONObject loc = position().optJSONObject("loc");
		return loc == null ? json : loc;
	}
}
