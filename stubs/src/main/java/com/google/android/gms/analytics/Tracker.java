package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: keeps the values set on it, and writes each hit, with
 * those values, to the device log instead of sending it.
 */
public final class Tracker {

	private static final String TAG = "GAStandIn";

	private final Map<String, String> params = new HashMap<String, String>();

	private final Logger logger;

	Tracker(Logger logger) {
		this.logger = logger;
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public void set(String key, String value) {
		params.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(params);
		sent.putAll(hit);
		if (logger.logLevel <= 1) {
			Log.i(TAG, "hit " + sent);
		}
	}
}
