/*
 * Reads derived values out of the inherited JSON data. getAlert resolves the trip's alert through
 * AlertManager by alert id. getStartReading and getEndReading turn the "startReading" and
 * "endReading" objects into DeviceStatus readings through parseReading. getStartTime and
 * getEndTime read "startTime" and "endTime" as ints. A missing key gives a null reading or a time
 * of 0 rather than an exception.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.alert.AlertManager;

public final class Trip extends TripBase {

	public final Alert getAlert(Context context) {

		// With no alert id the method returns null without calling AlertManager.
		Alert alert = null;
		if (super.getAlertId() != null) {
			AlertManager manager = AlertManager.getInstance(context);
			alert = manager.lookupByAlertId(super.getAlertId());
		}

		return alert;
	}

	public final DeviceStatus getStartReading() {

		DeviceStatus reading = null;
		JSONObject readingJson = null;

		JSONObject jsonObj = super.getData();
		if (jsonObj != null && jsonObj.has("startReading")) {
			try {
				readingJson = jsonObj.getJSONObject("startReading");
			} catch (JSONException e) {
				// readingJson stays null
			}

			// If the value was not a JSON object, readingJson is still null here and parseReading
			// returns null.
			reading = parseReading(readingJson);
		}

		return reading;
	}

	public final DeviceStatus getEndReading() {
		DeviceStatus reading = null;
		JSONObject readingJson = null;

		JSONObject jsonObj = super.getData();
		if (jsonObj != null && jsonObj.has("endReading")) {
			try {
				readingJson = jsonObj.getJSONObject("endReading");
			} catch (JSONException e) {
				// readingJson stays null
			}

			reading = parseReading(readingJson);
		}

		return reading;
	}

	/**
	 * Copies lat, lon, timestamp and deviceId through setters. signal, battery and batteryState go
	 * at the top level of the reading's data object, and hSpeed and hAccur are merged into its
	 * "pos" sub-object. For example, {"lat":1.5,"hSpeed":2,"hAccur":8} gives latitude 1.5 and data
	 * {"pos":{"hSpeed":2.0,"hAccur":8.0}}.
	 */
	private DeviceStatus parseReading(JSONObject readingJson) {

		if (readingJson == null) {
			return null;
		}

		DeviceStatus reading = new DeviceStatus();

		try {
			if (readingJson.has("lat")) {
				reading.setLatitude(readingJson.getDouble("lat"));
			}

			if (readingJson.has("lon")) {
				reading.setLongitude(readingJson.getDouble("lon"));
			}

			if (readingJson.has("signal")) {
				// Numeric JSON values are read as double and cast to float, so they lose precision
				// beyond float range.
				float signalLevel = (float) readingJson.getDouble("signal");
				JSONObject data = reading.getData();
				if (data == null) {
					data = new JSONObject();
				}
				try {
					data.put("signal", signalLevel);
					reading.setData(data);
				} catch (Exception e) {
					// the signal level is not set
				}
			}

			if (readingJson.has("hSpeed")) {
				float hSpeed = (float) readingJson.getDouble("hSpeed");
				JSONObject data = reading.getData();
				if (data == null) {
					data = new JSONObject();
				}
				try {
					JSONObject posObj = new JSONObject();
					// An existing "pos" object is reused, so hSpeed and hAccur end up together in
					// one object instead of replacing each other.
					if (data.has("pos")) {
						posObj = data.getJSONObject("pos");
					}
					posObj.put("hSpeed", hSpeed);
					data.put("pos", posObj);
					reading.setData(data);
				} catch (Exception e) {
					// the speed is not set
				}
			}

			if (readingJson.has("timestamp")) {
				reading.setTime(readingJson.getInt("timestamp"));
			}

			if (readingJson.has("battery")) {
				float batteryLevel = (float) readingJson.getDouble("battery");
				JSONObject data = reading.getData();
				if (data == null) {
					data = new JSONObject();
				}
				try {
					data.put("battery", batteryLevel);
					reading.setData(data);
				} catch (Exception e) {
					// the battery level is not set
				}
			}

			if (readingJson.has("batteryState")) {
				String batteryState = readingJson.getString("batteryState");
				JSONObject data = reading.getData();
				if (data == null) {
					data = new JSONObject();
				}
				try {
					data.put("batteryState", batteryState);
					reading.setData(data);
				} catch (Exception e) {
					// the battery state is not set
				}
			}

			if (readingJson.has("deviceId")) {
				reading.setDeviceId(readingJson.getString("deviceId"));
			}

			if (readingJson.has("hAccur")) {
				float hAccur = (float) readingJson.getDouble("hAccur");
				JSONObject data = reading.getData();
				if (data == null) {
					data = new JSONObject();
				}

				try {
					JSONObject posObj = new JSONObject();

					if (data.has("pos")) {
						posObj = data.getJSONObject("pos");
					}

					posObj.put("hAccur", hAccur);
					data.put("pos", posObj);
					reading.setData(data);

				} catch (Exception e) {
					// the accuracy is not set
				}
			}

		} catch (JSONException e) {
			// the reading is returned as far as it was read
		}

		return reading;

	}

	/**
	 * Returns 0 when the data is null, the key is absent or the value cannot be read as an int.
	 */
	public final int getStartTime() {
		int startTime = 0;
		JSONObject jsonObj = super.getData();
		if (jsonObj != null && jsonObj.has("startTime")) {
			try {
				startTime = jsonObj.getInt("startTime");

			} catch (Exception e) {
				// the start time stays 0
			}
		}
		return startTime;
	}

	public final int getEndTime() {
		int endTime = 0;
		JSONObject jsonObj = super.getData();
		if (jsonObj != null && jsonObj.has("endTime")) {
			try {

				endTime = jsonObj.getInt("endTime");
			} catch (Exception e) {
				// the end time stays 0
			}
		}
		return endTime;
	}

}
