/*
 * Call button handler on the profile screen. It logs a click, then dials the profile's configured
 * phone line.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class ProfileCallButtonClickListener implements View.OnClickListener {

	final ProfileScreen screen;
	
	ProfileCallButtonClickListener(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view) {
		AnalyticsTracker.logEvent(
				"clk",
				"profile_callBtn");

		String lineNumber = screen.profileData.getCfgProperty("phoneLineNumber");
		// If no phoneLineNumber is set, the click only logs the event. ACTION_CALL places the call
		// at once and needs the CALL_PHONE permission.
		if (lineNumber != null) {
			Intent intent = new Intent(
					Intent.ACTION_CALL, 
					Uri.parse("tel:"+lineNumber));

			screen.startActivity(intent);
		}
	}

}
