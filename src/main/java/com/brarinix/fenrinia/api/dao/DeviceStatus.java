/*
 * Builds and reads a device status record whose values all live in the JSON object held by
 * StatusBase. Each setter fetches that object, or a new one when it is null, writes its keys and
 * stores it back through setData. Each getter reads one key and falls back to null, 0 or -1 when
 * the data, the key or its type is missing. Position values nest under "pos", with coordinates one
 * level deeper under "pos"."loc", while battery, radio and activity values sit at the top level.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONObject;

import com.brarinix.fenrinia.api.dataAcquirer.PhoneStateInfo;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.util.Utils;

public final class DeviceStatus extends StatusBase {

	public final void setLatitude(double latitude) {
		putLocationValue("lat", latitude);
	}

	public final void setLongitude(double longitude) {
		putLocationValue("lon", longitude);
	}

	/**
	 * Merges one coordinate into pos.loc and keeps any keys already there, so setLatitude and
	 * setLongitude can be called in either order without dropping each other's value. If a JSON
	 * call throws, setData is skipped.
	 */
	private void putLocationValue(String varName, double value) {
		JSONObject json = super.getData();
		if (json == null)
			json = new JSONObject();
		try {
			JSONObject posJSon = new JSONObject();
			if (json.has("pos"))
				posJSon = json.getJSONObject("pos");

			JSONObject locationJSon = new JSONObject();
			if (posJSon.has("loc"))
				locationJSon = posJSon.getJSONObject("loc");

			locationJSon.put(varName, value);
			posJSon.put("loc", locationJSon);
			json.put("pos", posJSon);
			super.setData(json);
		} catch (Exception e) {
			// the value is not set
		}
	}

	/**
	 * Unlike putLocationValue, this builds a fresh "pos" object, so coordinates, address or
	 * provider written earlier are replaced as a whole.
	 */
	public final void setLocation(Location location, String address) {
		JSONObject json = super.getData();
		if (json == null)
			json = new JSONObject();
		try {
			JSONObject posJSon = new JSONObject();
			JSONObject locJSon = new JSONObject();
			locJSon.put("lon", location.getLongitude());
			locJSon.put("lat", location.getLatitude());
			posJSon.put("loc", locJSon);
			posJSon.put("hSpeed", location.getSpeed());
			posJSon.put("alt", location.getAltitude());
			// Horizontal and vertical accuracy both take the Location's single accuracy value, and
			// neither key is written when hasAccuracy is false.
			if (location.hasAccuracy()) {
				posJSon.put("hAccur", location.getAccuracy());
				posJSon.put("vAccur", location.getAccuracy());
			}
			// A null address or provider leaves its key out rather than storing a JSON null.
			if (address != null)
				posJSon.put("translatedAddress", address);
			String provider = location.getProvider();
			if (provider != null)
				posJSon.put("provider", provider);
			json.put("pos", posJSon);
			super.setData(json);
		} catch (Exception e) {
			// the location is not set
		}
	}

	/**
	 * Returns null when no device id is set; otherwise returns whatever the ApiClientFactory
	 * client's getItem gives for that id.
	 */
	public final DeviceConfig getDevice(Context context) {
	    DeviceConfig theDevice = null;
		if (super.getDeviceId() != null)
			theDevice = ApiClientFactory.create(context).getItem(super.getDeviceId());
		return theDevice;
	}

	/**
	 * When data is null, json.has throws and the catch yields null. A Location is returned
	 * whenever pos.loc exists, even if it is empty; absent keys then keep the Location defaults.
	 */
	public final Location getLocation() {
		Location theLocation = null;
		try {
			JSONObject json = super.getData();
			if (json.has("pos")) {
				JSONObject posJSon = json.getJSONObject("pos");
				if (posJSon.has("loc")) {
					JSONObject locJSon = posJSon.getJSONObject("loc");
					Location location = new Location("ZmLocationProvider");
					if (locJSon.has("lat") && !locJSon.isNull("lat"))
						location.setLatitude(locJSon.getDouble("lat"));
					if (locJSon.has("lon") && !locJSon.isNull("lon"))
						location.setLongitude(locJSon.getDouble("lon"));
					if (posJSon.has("hSpeed") && !posJSon.isNull("hSpeed"))
						location.setSpeed(Float.parseFloat(posJSon.getString("hSpeed")));
					if (posJSon.has("alt") && !posJSon.isNull("alt"))
						location.setAltitude(posJSon.getDouble("alt"));
					if (posJSon.has("hAccur") && !posJSon.isNull("hAccur"))
						location.setAccuracy(Float.parseFloat(posJSon.getString("hAccur")));
					if (posJSon.has("provider") && !posJSon.isNull("provider"))
						location.setProvider(posJSon.getString("provider"));
					// Record time is in seconds and Location wants milliseconds. The 1000L makes
					// the product a long: 1,700,000,000 seconds times 1000 would overflow an int.
					location.setTime(super.getTime() * 1000L);
					theLocation = location;
				}
			}
		} catch (Exception e) {
			// no location is returned
		}
		return theLocation;
	}

	/**
	 * Most values come from static PhoneStateInfo getters; only the operator name and the Wi-Fi
	 * values use the passed instance. A JSON error midway leaves the keys written so far in the
	 * object but skips setData.
	 */
	public final void setSysInfo(PhoneStateInfo phoneState) {
		JSONObject json = super.getData();
		if (json == null)
			json = new JSONObject();
		try {
			// battery related
			json.put("battery", PhoneStateInfo.getBatteryLevel());
			json.put("batteryState", PhoneStateInfo.getBatteryStatus());

			// wireless/gsm related
			json.put("signal", PhoneStateInfo.getSignalPercent());
			json.put("operator", phoneState.getOperatorLong());
			json.put("connState", PhoneStateInfo.getCarrierName());
			String connType = PhoneStateInfo.getNetworkType();
			json.put("connType", connType);

			// activity related: only kept if it was detected within 2 minutes
			// of the status time
			String detectedActivity = PhoneStateInfo.getActivity();
			if (!TextUtils.isEmpty(detectedActivity)) {
				int nowTime = Utils.epochSeconds(Calendar.getInstance());
				// A record without a time (0 or less) is compared against the current time
				// instead.
				int statusTime = super.getTime() > 0 ? super.getTime() : nowTime;
				int activityChangeTime = Utils.epochSecondsFromMillis(Long.valueOf(PhoneStateInfo
						.getActivityTime()));
				int diff = Math.abs(statusTime - activityChangeTime);
				// Keeps the activity only within two minutes either way: statusTime 1000 and
				// activityChangeTime 1090 give a diff of 90, which is kept; 1130 gives 130, which
				// is dropped.
				if (diff <= 2 * 60) {
					json.put("detectedActType", detectedActivity);
					json.put("detectedActConfidence", PhoneStateInfo.getActivityConfidence());
				}
			}

			// Wi-Fi name and BSSID are written only when the network type equals "wifi", ignoring
			// case.
			if (connType != null && connType.equalsIgnoreCase("wifi")) {
				json.put("wifiSSID", phoneState.getWifiSsid());
				json.put("wifiMacAddress", phoneState.getWifiBssid());
			}

			// cell info
			int cellId = PhoneStateInfo.getCellId();
			// -1 marks an unknown cell id or area code, and the key is then left out; mcc and mnc
			// are left out unless positive.
			if (cellId != -1)
				json.put("cid", cellId);
			int locationAreaCode = PhoneStateInfo.getLocationAreaCode();
			if (locationAreaCode != -1)
				json.put("lac", locationAreaCode);
			int mcc = PhoneStateInfo.getMcc();
			if (mcc > 0)
				json.put("mcc", mcc);
			int mnc = PhoneStateInfo.getMnc();
			if (mnc > 0)
				json.put("mnc", mnc);

			// Stored as the number 1 or 0, not as a JSON boolean.
			if (PhoneStateInfo.isGpsEnabled())
				json.put("gpsEnabled", 1);
			else
				json.put("gpsEnabled", 0);

			super.setData(json);
		} catch (Exception e) {
			// the system info is left incomplete
		}
	}

	/**
	 * Returns null when the data or the key is missing. getString gives a stored number back as
	 * its text.
	 */
	public final String getBatteryState() {
		String batteryState = null;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("batteryState"))
					batteryState = json.getString("batteryState");
			} catch (Exception e) {
				// the battery state stays null
			}
		}
		return batteryState;
	}

	public final String getWifiSsid() {
		String retval = null;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("wifiSSID"))
					retval = json.getString("wifiSSID");
			} catch (Exception e) {
				// the SSID stays null
			}
		}
		return retval;
	}

	public final String getDetectedActType() {
		String retval = null;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("detectedActType"))
					retval = json.getString("detectedActType");
			} catch (Exception e) {
				// the activity type stays null
			}
		}
		return retval;
	}

	/**
	 * Returns 0 both when the key is missing and when its value cannot be read as an int.
	 */
	public final int getDetectedActConfidence() {
		int retval = 0;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("detectedActConfidence"))
					retval = json.getInt("detectedActConfidence");
			} catch (Exception e) {
				// the confidence stays 0
			}
		}
		return retval;
	}

	/**
	 * Uses -1 so that a missing level differs from a stored level of 0; getSignal below follows
	 * the same rule.
	 */
	public final float getBattery() {
		float batteryLevel = -1;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("battery"))
					batteryLevel = (float) json.getDouble("battery");
			} catch (Exception e) {
				// the battery level stays -1
			}
		}
		return batteryLevel;
	}

	public final float getSignal() {
		float retval = -1;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("signal"))
					retval = (float) json.getDouble("signal");
			} catch (Exception e) {
				// the signal stays -1
			}
		}
		return retval;
	}

	/**
	 * getString throws when "pos" has no "translatedAddress", for example after a setLocation call
	 * with a null address; the catch turns that into null.
	 */
	public final String getAddress() {
		String address = null;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("pos"))
					address = json.getJSONObject("pos").getString("translatedAddress");
			} catch (Exception e) {
				// the address stays null
			}
		}
		return address;
	}
}
