package com.fenrinia.familysafety.ui;

/**
 * Runs access$1500, access$1900, then access$1700 with false, in that order.
 */
final class TimelineLoadTask implements Runnable
{
	final MapTimelineFragment fragment;

	TimelineLoadTask(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		MapTimelineFragment.access$1500(this.fragment);
		MapTimelineFragment.access$1900(this.fragment);
		MapTimelineFragment.access$1700(this.fragment, false);
	}
}
