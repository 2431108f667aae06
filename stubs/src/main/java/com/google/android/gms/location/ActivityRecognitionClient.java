package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Play services' ActivityRecognitionClient. There is no activity detection
 * here: the client keeps the PendingIntent it is asked to report to and sends nothing by itself;
 * deliver sends it one result, as Play services would after a detection.
 */
public final class ActivityRecognitionClient {

	private static PendingIntent callbackIntent;

	public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
		// The detection interval is not used here, unlike Play services.
		ActivityRecognitionClient.callbackIntent = callbackIntent;
	}

	/** Sends the kept PendingIntent with this result; false when none is kept. */
	public static boolean deliver(Context context, ActivityRecognitionResult result) throws PendingIntent.CanceledException {
		if (callbackIntent == null) {
			return false;
		}
		callbackIntent.send(context, 0, new Intent().putExtra(ActivityRecognitionResult.EXTRA_RESULT, result));
		return true;
	}
}
