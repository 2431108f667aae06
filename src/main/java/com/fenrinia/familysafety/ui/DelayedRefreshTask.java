package com.fenrinia.familysafety.ui;

import android.os.Handler;

import com.fenrinia.familysafety.adapters.items.ReadingItem;

final class DelayedRefreshTask implements Runnable
{
	final MapSlider slider;
	final Integer valueA;
	final Integer valueB;
	final ReadingItem device;

	DelayedRefreshTask(MapSlider slider, Integer valueA,
			Integer valueB, ReadingItem device)
	{
		this.slider = slider;
		this.valueA = valueA;
		this.valueB = valueB;
		this.device = device;
	}

	@Override
	public final void run()
	{
		this.slider.selectRange(valueA, valueB);
		// Needs a thread with a Looper; the device step follows 200 ms later via
		// DelayedRefreshFinishTask.
		new Handler().postDelayed(new DelayedRefreshFinishTask(this), 200);
	}
}
