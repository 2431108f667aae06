/*
 * SMS button handler on the profile screen. It logs a click, then opens a message compose screen
 * addressed to the profile's phone line.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class ProfileSmsButtonClickListener implements View.OnClickListener {

	final ProfileScreen screen;
	
	ProfileSmsButtonClickListener(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View v) {
		AnalyticsTracker.logEvent(
				"clk",
				"profile_smsBtn");
		String lineNumber = screen.profileData.getCfgProperty("phoneLineNumber");
		// If no phoneLineNumber is set, only the event is logged. ACTION_SENDTO with smsto: opens
		// a compose screen and sends nothing by itself.
		if (lineNumber != null) {
			Intent intent = new Intent(
					Intent.ACTION_SENDTO, 
					Uri.parse("smsto:" + lineNumber));

			screen.startActivity(intent);
		}
	}

}
