/*
 * Gives named access to keys inside the JSON payload held by QueuedItem. Each setter creates the
 * payload when it is null and stores it back with setPayload, and each getter returns null when
 * the payload or the key is absent. setDestDevices fills the "devices" array from the full device
 * list read through ApiClientFactory, skipping this device's own id taken from settings.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;

public final class Notification extends QueuedItem {
	public final String getSenderDeviceId() {
		String senderDeviceId = null;
		JSONObject json = super.getPayload();
		if (json != null) {
			try {
				if (json.has("senderDeviceId"))
					senderDeviceId = json.getString("senderDeviceId");
			} catch (Exception e) {
				// the sender stays null
			}
		}
		return senderDeviceId;
	}

	public final String getMessage() {
		String message = null;
		JSONObject json = super.getPayload();
		if (json != null) {
			try {
				if (json.has("msg"))
					message = json.getString("msg");
			} catch (Exception e) {
				// the message stays null
			}
		}
		return message;
	}

	public final void setMessage(String message) {
		JSONObject json = super.getPayload();
		if (json == null)
			json = new JSONObject();
		try {
			json.put("msg", message);
			super.setPayload(json);
		} catch (Exception e) {
			// the message is not set
		}
	}

	/**
	 * The coordinates go under the key "payload" inside the payload, as an object holding lat and
	 * lon. org.json drops a key whose value is null, so a null argument leaves that coordinate
	 * out.
	 */
	public final void setLocation(Double latit, Double longit) {
		JSONObject json = super.getPayload();
		if (json == null)
			json = new JSONObject();
		try {
			JSONObject locationJson = new JSONObject();
			locationJson.put("lat", latit);
			locationJson.put("lon", longit);
			json.put("payload", locationJson);
			super.setPayload(json);
		} catch (Exception e) {
			// the location is not set
		}
	}

	public final String getTitle() {
		String title = null;
		JSONObject json = super.getPayload();
		if (json != null) {
			try {
				if (json.has("title"))
					title = json.getString("title");
			} catch (Exception e) {
				// the title stays null
			}
		}
		return title;
	}

	public final void setTitle(String title) {
		JSONObject json = super.getPayload();
		if (json == null)
			json = new JSONObject();
		try {
			json.put("title", title);
			super.setPayload(json);
		} catch (Exception e) {
			// the title is not set
		}
	}

	/**
	 * The "deviceId" setting must be non-null, because equalsIgnoreCase is called on it. For each
	 * other device, any entry equal to its id ignoring case is removed and the id is appended.
	 * Devices [A, B] with an existing array ["b"] give ["b","A"] after A, then ["A","B"] after B.
	 */
	public final void setDestDevices(Context context) {
		List<DeviceConfig> devices = ApiClientFactory.create(context).getAll();
		String AbiDeviceId = SettingsFactory.create(context).getSetting("deviceId");
		for (DeviceConfig device : devices) {
			if (!AbiDeviceId.equalsIgnoreCase(device.getDeviceId())) {
				String currDeviceId = device.getDeviceId();
				if (currDeviceId != null) {
					if (currDeviceId != null) {
						JSONObject json = super.getPayload();
						if (json == null)
							json = new JSONObject();
						try {
							JSONArray destDevices = new JSONArray();
							if (json.has("devices"))
								destDevices = json.getJSONArray("devices");

							// An empty array has nothing to remove, so the payload is only
							// rewritten when entries exist.
							if (destDevices.length() != 0) {
								JSONArray keptDevices = new JSONArray();
								for (int i = 0; i < destDevices.length(); i++) {
									String currentDestDevice = destDevices.getString(i);
									if (!currentDestDevice.equalsIgnoreCase(currDeviceId))
										keptDevices.put(currentDestDevice);
								}

								json.put("devices", keptDevices);
								super.setPayload(json);
							}
						} catch (Exception e) {
							// the earlier entry stays listed
						}
					}

					JSONObject json = super.getPayload();
					if (json == null)
						json = new JSONObject();
					try {
						JSONArray destDevices = new JSONArray();
						if (json.has("devices"))
							destDevices = json.getJSONArray("devices");

						destDevices.put(currDeviceId);
						json.put("devices", destDevices);
						super.setPayload(json);
					} catch (Exception e) {
						// the device is not added
					}
				}
			}
		}
	}

	public final String getUrl() {
		String url = null;
		JSONObject json = super.getPayload();
		if (json != null) {
			try {
				if (json.has("url"))
					url = json.getString("url");
			} catch (Exception e) {
				// the url stays null
			}
		}
		return url;
	}

	public final void setSeverity(String severity) {
		JSONObject json = super.getPayload();
		if (json == null)
			json = new JSONObject();
		try {
			json.put("severity", severity);
			super.setPayload(json);
		} catch (Exception e) {
			// the severity is not set
		}
	}

	public final void setPlace(String place) {
		JSONObject json = super.getPayload();
		if (json == null)
			json = new JSONObject();
		try {
			json.put("place", place);
			super.setPayload(json);
		} catch (Exception e) {
			// the place is not set
		}
	}

	/**
	 * Sets the send state.
	 */
	@Override
	public final void setSendState(final int state) {
		super.setSendState(state);
	}
}
