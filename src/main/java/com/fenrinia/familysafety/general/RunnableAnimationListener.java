package com.fenrinia.familysafety.general;

import android.view.animation.Animation;

/**
 * Runs afterRunnable, if any, when the animation ends.
 */
final class RunnableAnimationListener implements Animation.AnimationListener
{
	private final Runnable afterRunnable;

	RunnableAnimationListener(Runnable afterRunnable)
	{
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
		// A null runnable is allowed. The end of the animation then does nothing.
		if (afterRunnable != null)
			afterRunnable.run();
	}
}
