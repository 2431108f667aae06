/*
 * Click handler for the slider's calendar tab: it logs a click analytics event first, then asks
 * the MapSlider to open its calendar.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

final class CalendarTabClickListener implements View.OnClickListener
{
	final MapSlider slider;

	CalendarTabClickListener(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final void onClick(View view)
	{
		AnalyticsTracker.logEvent("clk", "mapSlider_calendarTab");
		this.slider.openCalendar();
	}
}
