/*
 * On click, attaches a new SlideAnimationListener to the fragment's slide animation and starts
 * that animation on the timeline wrapper.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class TimelineAnimateClickListener implements View.OnClickListener
{
	final MapTimelineFragment fragment;

	TimelineAnimateClickListener(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The listener is set before the animation starts, so it receives the start callback as
		// well.
		this.fragment.slideAnimation.setAnimationListener(new SlideAnimationListener(this));
		this.fragment.timelineWrapper.startAnimation(this.fragment.slideAnimation);
	}
}
