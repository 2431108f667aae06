package com.fenrinia.familysafety.ui;

import android.os.Handler;

import com.fenrinia.familysafety.adapters.items.ReadingItem;

final class DelayedRefreshTask implements Runnable
{
	final MapSlider slider;
	final Integer firstHour;
	final Integer lastHour;
	final ReadingItem reading;

	DelayedRefreshTask(MapSlider slider, Integer firstHour,
			Integer lastHour, ReadingItem reading)
	{
		this.slider = slider;
		this.firstHour = firstHour;
		this.lastHour = lastHour;
		this.reading = reading;
	}

	@Override
	public final void run()
	{
		this.slider.selectRange(firstHour, lastHour);
		// Needs a thread with a Looper; the reading step follows 200 ms later via
		// DelayedRefreshFinishTask.
		new Handler().postDelayed(new DelayedRefreshFinishTask(this), 200);
	}
}
