package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Google Play services' ActivityRecognition entry point: gives the client that takes
 * activity update requests.
 */
public final class ActivityRecognition {

	public static ActivityRecognitionClient getClient(Context context) {
		return new ActivityRecognitionClient();
	}
}
