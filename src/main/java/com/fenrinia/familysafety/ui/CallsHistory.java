package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.MessageBallon;

import java.text.DateFormat;

/**
 * Shows one call of the timeline: the device's photo, the description and when it happened.
 * Extras: htmlDesc, messageDesc, timestamp (seconds) and deviceId.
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
		messageBallon.setMessage(Html.fromHtml(extras.getString("htmlDesc")).toString());
		messageBallon.setDetails(getDetails(extras));
	}

	/**
	 * The description and the date and time it happened, one per line.
	 */
	String getDetails(Bundle extras)
	{
		String when = DateFormat.getDateTimeInstance().format(MapHelper.secondsToDate(extras.getInt("timestamp")));
		String description = extras.getString("messageDesc");
		return description != null ? description + "\n" + when : when;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsTracker.startSession(this);
		AnalyticsTracker.logEvent("open", getClass().getSimpleName() + "_actSelf");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsTracker.endSession();
	}
}
