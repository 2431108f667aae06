/*
 * Logs the settings choice, then opens the system location source settings screen from the
 * activity that GpsDialogs passes in.
 */
package com.fenrinia.familysafety.ui.gps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class GpsSettingsListener implements DialogInterface.OnClickListener {

	/**
	 * Used to start the settings screen, because the click callback only receives the dialog and
	 * the button.
	 */
	final Activity activity;

	GpsSettingsListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		AnalyticsTracker.logEvent("clk", "gpsDialog_enableGpsSettings");
		final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
	}
}
