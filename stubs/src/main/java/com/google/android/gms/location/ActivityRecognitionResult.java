package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for Google Play services' ActivityRecognitionResult: the most probable activity and
 * when it was detected, carried in the intent that activity updates are sent with.
 */
public final class ActivityRecognitionResult implements Serializable {

	static final String EXTRA_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

	private final DetectedActivity mostProbableActivity;

	private final long time;

	public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time, long elapsedRealtimeMillis) {
		this.mostProbableActivity = mostProbableActivity;
		// elapsedRealtimeMillis is dropped here, while Play services' result keeps it.
		this.time = time;
	}

	public static boolean hasResult(Intent intent) {
		return intent != null && intent.hasExtra(EXTRA_RESULT);
	}

	/** The result the intent carries, or null. */
	public static ActivityRecognitionResult extractResult(Intent intent) {
		return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
	}

	public DetectedActivity getMostProbableActivity() {
		return mostProbableActivity;
	}

	/** UTC time of the detection, in milliseconds. */
	public long getTime() {
		return time;
	}
}
