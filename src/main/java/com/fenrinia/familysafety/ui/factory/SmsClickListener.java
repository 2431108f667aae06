/*
 * Handles the SMS item: it logs a click, reads phoneLineNumber from the DeviceConfig tag and opens
 * a messaging app with an ACTION_SENDTO smsto: intent.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SmsClickListener implements View.OnClickListener {
	final TimelineMenuDialog dialog;

	SmsClickListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		AnalyticsTracker.logEvent("clk", "timeline_timelineRowSms");
		// The tag must be a DeviceConfig; TimelineMenuDialog sets one on every SMS item.
		DeviceConfig deviceConfig = (DeviceConfig) v.getTag();
		String phoneNumber = deviceConfig.getCfgProperty("phoneLineNumber");
		Intent sendTxt = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
		dialog.context.startActivity(sendTxt);
	}
}
