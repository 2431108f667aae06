package com.fenrinia.familysafety.ui;

/**
 * Reloads the timeline, redraws the markers, then hides the progress, in that order.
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
		this.fragment.reloadTimeline();
		this.fragment.updateMarkers();
		this.fragment.showProgress(false);
	}
}
