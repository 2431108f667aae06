package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.providers.NotificationsContract;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.TimelineAdapter;
import com.fenrinia.familysafety.adapters.items.AlertData;
import com.fenrinia.familysafety.adapters.items.AlertEntry;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.MessageBallon;

import java.text.DateFormat;

/**
 * Shows one call of the timeline: the device's photo, the description and when it happened; below
 * it, that device's calls with the same number, newest first. Extras: htmlDesc, messageDesc,
 * timestamp (seconds) and deviceId.
 */
public class CallsHistory extends Activity
{
	MessageBallon messageBallon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		messageBallon = (MessageBallon) findViewById(R.id.messageBallon);

		Bundle extras = getIntent().getExtras();
		messageBallon.setProfilePhoto(ApiClientFactory.create(this).getItem(extras.getString("deviceId")));
		// The HTML description is shown with its markup stripped, as plain text.
		messageBallon.setMessage(Html.fromHtml(extras.getString("htmlDesc")).toString());
		messageBallon.setDetails(getDetails(extras));
		showEvents(extras);
	}

	/**
	 * The description and the date and time it happened, one per line.
	 */
	String getDetails(Bundle extras)
	{
		// The timestamp is in seconds. The same value picks the opened event in showEvents.
		String when = when(extras.getInt("timestamp"));
		String description = extras.getString("messageDesc");
		// Without a description, only the date line is shown.
		return description != null ? description + "\n" + when : when;
	}

	static String when(int seconds)
	{
		// The date is formatted in the device's default locale and time zone.
		return DateFormat.getDateTimeInstance().format(MapHelper.secondsToDate(seconds));
	}

	/** The eventType of the events listed. */
	String getEventType()
	{
		return "call";
	}

	/** What the listed events share with the opened one. */
	String getContact(AlertData event)
	{
		return event.getForeignNumber();
	}

	String describe(AlertData event, int time)
	{
		return event.getName() + " " + event.getForeignNumber() + "\n" + event.getEventWay() + ", "
				+ DateUtils.formatElapsedTime(event.getDuration()) + ", " + when(time);
	}

	/**
	 * Lists the device's timeline events of this kind whose contact is that of the event at the
	 * opened time, in the timeline's order (newest first).
	 */
	void showEvents(Bundle extras)
	{
		TimelineAdapter timeline = new TimelineAdapter(this, ((ZmApplication) getApplication()).getDeviceInfo(), false,
				null, null);
		// Rows whose status is "d" are left out. The rest come newest first.
		Cursor cursor = getContentResolver().query(NotificationsContract.notificationsUri, null, "_status <> ?",
				new String[] {"d"}, "_timestamp DESC");
		timeline.setCursor(cursor, ApiClientFactory.create(this).getItem(extras.getString("deviceId")));
		// The timeline items are read below, after this cursor is closed.
		cursor.close();
		String contact = null;
		// The opened event is found by its exact second; if several match, the last one wins. When
		// none matches, contact stays null and the second loop lists nothing.
		for (int i = 0; i < timeline.getCount(); i++) {
			AlertEntry entry = (AlertEntry) timeline.getItem(i);
			if (entry.alert != null && entry.getEventTime().intValue() == extras.getInt("timestamp")) {
				contact = getContact(entry.alert);
			}
		}
		LinearLayout events = (LinearLayout) findViewById(R.id.llEvents);
		for (int i = 0; i < timeline.getCount(); i++) {
			AlertEntry entry = (AlertEntry) timeline.getItem(i);
			// The event type is compared ignoring case.
			if (entry.alert != null && getEventType().equalsIgnoreCase(entry.alert.getEventType())
					&& getContact(entry.alert).equals(contact)) {
				TextView row = (TextView) getLayoutInflater().inflate(R.layout.message_event, events, false);
				row.setText(describe(entry.alert, entry.getEventTime().intValue()));
				events.addView(row);
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsTracker.startSession(this);
		// The event is named after the runtime class, so a subclass logs under its own name.
		AnalyticsTracker.logEvent("open", getClass().getSimpleName() + "_actSelf");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}
}
