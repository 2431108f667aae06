package com.fenrinia.familysafety.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.Timer;

/**
 * Small (2x1) home-screen widget with the last sync time, a panic button and a link to the app.
 * It refreshes itself every minute while the app process lives.
 */
public class WidgetSmall extends AppWidgetProvider
{
	/**
	 * 60000 ms is one minute.
	 */
	static final long refreshPeriod = 60000;
	static Timer timer;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// One timer for all instances: a new update replaces the running one.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// First run after 1 ms, then every 60000 ms. Fixed rate runs missed periods back to back
		// after a delay.
		timer.scheduleAtFixedRate(new SmallWidgetUpdateTask(this, context, appWidgetManager), 1, refreshPeriod);
	}

	@Override
	public void onDisabled(Context context)
	{
		if (timer != null)
			timer.cancel();
		// Nulled so the next onUpdate builds a fresh Timer, since a cancelled Timer cannot be
		// scheduled again.
		timer = null;
	}
}
