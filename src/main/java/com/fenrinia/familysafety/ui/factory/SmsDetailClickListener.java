/*
 * Opens the SmsConversation screen for the SmsTimelineItem tagged on the tapped view. It sends the
 * item's description, message, group, timestamp, device id and dirty-words flag as extras. In
 * read-only mode it shows the buy dialog instead.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.SmsTimelineItem;
import com.fenrinia.familysafety.ui.SmsConversation;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class SmsDetailClickListener implements View.OnClickListener {
	final TimelineMenuDialog dialog;

	SmsDetailClickListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.readOnly) {
			MapHelper.showBuyDialog(dialog.context, false);
		} else {
			AnalyticsTracker.logEvent("clk", "timeline_timelineRowSmsDetail");
			// Only the detail items of item types 0 and 4 carry this tag; type 4 builds it with
			// true as the last constructor argument and type 0 with false.
			SmsTimelineItem smsDetail = (SmsTimelineItem) v.getTag();
			Intent newTxtIntent = new Intent(dialog.context, SmsConversation.class);
			newTxtIntent.putExtra("htmlDesc", smsDetail.getHtmlDesc().toString());
			newTxtIntent.putExtra("messageDesc", smsDetail.getMessageDesc());
			newTxtIntent.putExtra("messageGroup", smsDetail.getMessageGroup());
			newTxtIntent.putExtra("timestamp", smsDetail.getTimestamp());
			newTxtIntent.putExtra("deviceId", smsDetail.getDevice().getDeviceId());
			newTxtIntent.putExtra("isSMSDirtyWords", smsDetail.isSmsDirtyWords());
			dialog.context.startActivity(newTxtIntent);
		}
	}
}
