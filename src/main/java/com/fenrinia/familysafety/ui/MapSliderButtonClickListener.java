package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Forwards any click on its view to access$2400 on the slider.
 */
final class MapSliderButtonClickListener implements View.OnClickListener
{
	final MapSlider slider;

	MapSliderButtonClickListener(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final void onClick(View view)
	{
		MapSlider.access$2400(this.slider);
	}
}
