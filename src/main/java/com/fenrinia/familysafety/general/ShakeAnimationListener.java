package com.fenrinia.familysafety.general;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the shake ends, puts the view back in place and runs afterRunnable, if any.
 */
final class ShakeAnimationListener implements Animation.AnimationListener
{
	private final View view;
	private final Runnable afterRunnable;

	ShakeAnimationListener(View view, Runnable afterRunnable)
	{
		this.view = view;
		this.afterRunnable = afterRunnable;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The view is cleared back to its resting place first, so afterRunnable sees it settled.
		view.clearAnimation();
		if (afterRunnable != null)
			afterRunnable.run();
	}
}
