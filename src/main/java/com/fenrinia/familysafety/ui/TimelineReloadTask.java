/*
 * Deferred step of TimelineDelayedReloadTask: copies Main's selected device onto the fragment,
 * then reloads the timeline for it.
 */
package com.fenrinia.familysafety.ui;

final class TimelineReloadTask implements Runnable
{
	final TimelineDelayedReloadTask parent;

	TimelineReloadTask(TimelineDelayedReloadTask parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		this.parent.fragment.selectedDevice = ((Main) this.parent.fragment.context).getSelectedDevice();
		this.parent.fragment.reloadTimeline();
	}
}
