/*
 * Opens the CallsHistory screen for the call entry tagged on the tapped view, passing its
 * description, message, timestamp and device id as extras. In read-only mode it shows the buy
 * dialog instead and opens nothing.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.CallTimelineItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.CallsHistory;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class CallDetailClickListener implements View.OnClickListener {
	final TimelineMenuDialog dialog;

	CallDetailClickListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// readOnly is fixed when the dialog is built; the SMS detail, proximity and speed
		// listeners make the same check.
		if (dialog.readOnly) {
			MapHelper.showBuyDialog(dialog.context, false);
		} else {
			AnalyticsTracker.logEvent("clk", "timeline_timelineRowCallDetail");
			// The tag must be a CallTimelineItem, which only item type 1 sets.
			CallTimelineItem callDetail = (CallTimelineItem) v.getTag();
			Intent newCallIntent = new Intent(dialog.context, CallsHistory.class);
			// getHtmlDesc() is turned into a String with toString() before it goes into the
			// intent.
			newCallIntent.putExtra("htmlDesc", callDetail.getHtmlDesc().toString());
			newCallIntent.putExtra("messageDesc", callDetail.getMessageDesc());
			newCallIntent.putExtra("timestamp", callDetail.getTimestamp());
			// getDevice() must be non-null here, or getDeviceId() throws before any activity
			// starts.
			newCallIntent.putExtra("deviceId", callDetail.getDevice().getDeviceId());
			if (dialog.context != null) {
				dialog.context.startActivity(newCallIntent);
			}
		}
	}
}
