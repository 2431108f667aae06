package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' GoogleAnalytics: one instance that hands out trackers which
 * only write to the device log. Nothing is sent anywhere.
 */
public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * The tracker configuration resource is not read.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker(logger);
	}
}
