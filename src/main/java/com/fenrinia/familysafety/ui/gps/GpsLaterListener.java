/*
 * Logs that the user chose to enable location later, then dismisses the GPS dialog.
 */
package com.fenrinia.familysafety.ui.gps;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class GpsLaterListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		AnalyticsTracker.logEvent("clk", "gpsDialog_enableGpsLater");
		dialog.dismiss();
	}
}
