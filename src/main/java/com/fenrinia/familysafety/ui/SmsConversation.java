package com.fenrinia.familysafety.ui;

import android.os.Bundle;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.AlertData;

/**
 * Shows one SMS of the timeline, like a call, with its message (messageGroup) first, and below it
 * the messages of its conversation. A message caught by the dirty-words alert (isSMSDirtyWords)
 * says so.
 */
public class SmsConversation extends CallsHistory
{
	@Override
	String getEventType()
	{
		return "sms";
	}

	/** The conversation; a dirty-words alert carries its SMS's. */
	@Override
	String getContact(AlertData event)
	{
		// An empty group conversation counts as none, and the SMS conversation is used instead.
		return event.getGroupConversation().length() > 0 ? event.getGroupConversation() : event.getSmsGroupConversation();
	}

	@Override
	String describe(AlertData event, int time)
	{
		// Gives "name number, way, time" on one line and the message on the next.
		return event.getName() + " " + event.getForeignNumber() + ", " + event.getEventWay() + ", " + when(time) + "\n"
				+ event.getMessage();
	}

	@Override
	String getDetails(Bundle extras)
	{
		String details = super.getDetails(extras);
		String group = extras.getString("messageGroup");
		if (group != null)
			details = group + "\n" + details;
		// Each prepend goes on top, so the result reads: dirty-words title, then the group, then
		// the call details.
		if (extras.getBoolean("isSMSDirtyWords"))
			details = getString(R.string.sms_alert_default_title) + "\n" + details;
		return details;
	}
}
