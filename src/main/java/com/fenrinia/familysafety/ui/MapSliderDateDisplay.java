package com.fenrinia.familysafety.ui;

import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * The map slider's calendar tab showing the chosen day. setDate may run on any thread; the text is
 * set on the tab's own thread.
 */
final class MapSliderDateDisplay implements MapSlider.DateDisplay, Runnable
{
	final MapSlider slider;
	final TextView dateTab;
	private String text;

	MapSliderDateDisplay(MapSlider slider, TextView dateTab)
	{
		this.slider = slider;
		this.dateTab = dateTab;
	}

	@Override
	public final void setDate(int year, int month, int day, boolean highlight)
	{
		// month is 1-based here, Calendar's is 0-based.
		Calendar date = Calendar.getInstance();
		// Only year, month and day are set; the time of day stays the current one, which the date
		// format does not show.
		date.set(year, month - 1, day);
		text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime());
		// The text is set later on the tab's own thread. If setDate runs twice before that, both
		// posts show the latest text.
		dateTab.post(this);
	}

	@Override
	public final void run()
	{
		dateTab.setText(text);
	}
}
