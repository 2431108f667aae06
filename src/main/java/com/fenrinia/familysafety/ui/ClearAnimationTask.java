/*
 * Runnable that, when run, clears any animation set on the fragment's timeline wrapper view.
 */
package com.fenrinia.familysafety.ui;

final class ClearAnimationTask implements Runnable
{
	final MapTimelineFragment fragment;

	ClearAnimationTask(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.timelineWrapper.clearAnimation();
	}
}
