/*
 * Completion step of TimelineCollapseClickListener: cancels the parent's pending runnable on its
 * handler, then removes the collapsed layout from its group.
 */
package com.fenrinia.familysafety.ui;

final class TimelineRemoveViewTask implements Runnable
{
	final TimelineCollapseClickListener parent;

	TimelineRemoveViewTask(TimelineCollapseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		this.parent.handler.removeCallbacks(this.parent.runnable);
		this.parent.group.removeView(this.parent.layout);
	}
}
