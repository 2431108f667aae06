/*
 * Runnable that, when run, schedules TimelineReloadTask 1.5 seconds later on the running thread's
 * Looper.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;

final class TimelineDelayedReloadTask implements Runnable
{
	final MapTimelineFragment fragment;

	TimelineDelayedReloadTask(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		Handler handler = new Handler();
		handler.postDelayed(new TimelineReloadTask(this), 1500L);
	}
}
