/*
 * Click handler that shows a new MapTimelineFragment through the Main activity; the slider's
 * context must be a Main, or the cast throws.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class OpenTimelineClickListener implements View.OnClickListener
{
	final MapSlider slider;

	OpenTimelineClickListener(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final void onClick(View v)
	{
		final Main activity = (Main) slider.context;
		activity.showFragment(new MapTimelineFragment());
	}
}
