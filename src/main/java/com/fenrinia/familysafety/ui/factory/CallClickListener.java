/*
 * Handles the call item of the timeline arc menu: it logs a click, reads the phone line number
 * from the DeviceConfig tagged on the tapped view, and starts an ACTION_CALL intent through the
 * owning dialog's context.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class CallClickListener implements View.OnClickListener {
	final TimelineMenuDialog dialog;

	CallClickListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		AnalyticsTracker.logEvent("clk", "timeline_timelineRowCall");
		// The tag must be a DeviceConfig; TimelineMenuDialog sets one on every call item.
		DeviceConfig deviceConfig = (DeviceConfig) v.getTag();
		String phoneNumber = deviceConfig.getCfgProperty("phoneLineNumber");
		// A null number still builds the URI "tel:null", because string concatenation turns null
		// into "null".
		Intent callDevice = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		if (dialog.context != null) {
			dialog.context.startActivity(callDevice);
		}
	}
}
