package com.fenrinia.familysafety.ui;

import android.os.Bundle;

import com.fenrinia.familylocator.R;

/**
 * Shows one SMS of the timeline, like a call, with the conversation it belongs to (messageGroup)
 * first. A message caught by the dirty-words alert (isSMSDirtyWords) says so.
 */
public class SmsConversation extends CallsHistory
{
	@Override
	String getDetails(Bundle extras)
	{
		String details = super.getDetails(extras);
		String group = extras.getString("messageGroup");
		if (group != null)
			details = group + "\n" + details;
		if (extras.getBoolean("isSMSDirtyWords"))
			details = getString(R.string.sms_alert_default_title) + "\n" + details;
		return details;
	}
}
