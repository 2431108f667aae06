/*
 * Checks whether the GPS and network location providers are both on. If either is off, it shows a
 * dialog that marks each disabled provider and offers to open the location settings or leave it
 * for later. The two button listeners log analytics events, and the settings listener starts the
 * system location settings screen from the activity it is given.
 */
package com.fenrinia.familysafety.ui.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

public final class GpsDialogs {
	
	/**
	 * Never changed in this class, so the dialog can always be cancelled.
	 */
	private static boolean cancelable = true;
	
	/**
	 * Tests whether both the GPS and the network location providers are enabled.
	 * @param context an Android Context.
	 * @return true if location is ready.
	 */
	public static boolean isLocationReady(final Context context) {
		final boolean isGpsEnabled = MapHelper.isGpsEnabled(context);
		final boolean isNetworkEnabled = MapHelper.isNetworkEnabled(context);
		return isGpsEnabled && isNetworkEnabled;
	}
	
	public static void showGpsDialog(final Context context, final Activity activity) {
		final boolean isGpsEnabled = MapHelper.isGpsEnabled(context);
		final boolean isNetworkEnabled = MapHelper.isNetworkEnabled(context);
		// Logged on every call, even when both providers are on and no dialog appears.
		AnalyticsTracker.logEvent("open", "gpsDialog_actSelf");
		
		if (!isGpsEnabled || !isNetworkEnabled) {
			final View gpsDialog = View.inflate(context, R.layout.dialog_gps, null);
			
			// Only disabled providers get the bullet_no image; enabled ones keep the layout's
			// default icon.
			if (!isGpsEnabled) {
				final ImageView ivGpsStatus = (ImageView) gpsDialog.findViewById(R.id.iv_gps_status);
				if (ivGpsStatus != null) {
					ivGpsStatus.setImageResource(R.drawable.bullet_no);
				}
			}
			
			if (!isNetworkEnabled) {
				final ImageView ivGpsNetworkStatus = (ImageView) gpsDialog.findViewById(R.id.iv_network_status);
				if (ivGpsNetworkStatus != null) {
					ivGpsNetworkStatus.setImageResource(R.drawable.bullet_no);
				}
			}
			
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setView(gpsDialog);
			alertDialog.setTitle(R.string.gps_turned_on_title);
			alertDialog.setCancelable(cancelable);
			alertDialog.setNegativeButton(R.string.zm_later, new GpsLaterListener());
			alertDialog.setPositiveButton(R.string.zm_configure, new GpsSettingsListener(activity));
			alertDialog.show();
		}
	}
}
