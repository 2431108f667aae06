package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics agent: sessions, user id and events go to the device log
 * only. Nothing is sent anywhere.
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryStandIn";

	private static String userId;

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start");
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "event " + eventId + " user " + userId);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end");
	}
}
