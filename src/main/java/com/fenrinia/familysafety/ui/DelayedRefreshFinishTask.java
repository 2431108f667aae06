package com.fenrinia.familysafety.ui;

/**
 * Second half of DelayedRefreshTask; reads its slider and reading fields.
 */
final class DelayedRefreshFinishTask implements Runnable
{
	final DelayedRefreshTask parent;

	DelayedRefreshFinishTask(DelayedRefreshTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		this.parent.slider.drawReading(this.parent.reading);
		parent.slider.updateView();
	}
}
