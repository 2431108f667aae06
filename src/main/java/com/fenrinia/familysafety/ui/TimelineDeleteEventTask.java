package com.fenrinia.familysafety.ui;

/**
 * Deletes the timeline event of the captured time when run.
 */
final class TimelineDeleteEventTask implements Runnable
{
	final MapTimelineFragment fragment;
	/**
	 * The time is fixed when the task is built and passed unchanged to deleteEvent.
	 */
	final Long time;

	TimelineDeleteEventTask(MapTimelineFragment fragment, Long time)
	{
		this.fragment = fragment;
		this.time = time;
	}

	@Override
	public final void run()
	{
		this.fragment.deleteEvent(time);
	}
}
