package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil. There are no Play services here: the
 * answer is the status a test sets, 0 (SUCCESS) unless it sets another, e.g. 2
 * (SERVICE_VERSION_UPDATE_REQUIRED).
 */
public final class GooglePlayServicesUtil {

	public static int availability = 0;

	public static int isGooglePlayServicesAvailable(Context context) {
		return availability;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (status " + errorCode + ").")
				.create();
	}
}
