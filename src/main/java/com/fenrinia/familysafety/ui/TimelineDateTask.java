package com.fenrinia.familysafety.ui;

/**
 * Passes the captured time to access$1600 when run.
 */
final class TimelineDateTask implements Runnable
{
	final MapTimelineFragment fragment;
	final Long time;

	TimelineDateTask(MapTimelineFragment fragment, Long time)
	{
		this.fragment = fragment;
		this.time = time;
	}

	@Override
	public final void run()
	{
		MapTimelineFragment.access$1600(this.fragment, time);
	}
}
