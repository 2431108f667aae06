package com.fenrinia.familysafety.ui;

import android.view.animation.Animation;

/**
 * When the timeline slide ends, posts ClearAnimationTask so the animation is detached from
 * timelineWrapper after the last frame is drawn.
 */
final class SlideAnimationListener implements Animation.AnimationListener
{
	final TimelineAnimateClickListener owner;

	SlideAnimationListener(TimelineAnimateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The task runs on a later UI-thread pass, after this end callback has returned.
		this.owner.fragment.timelineWrapper.post(new ClearAnimationTask(this.owner.fragment));
	}
}
