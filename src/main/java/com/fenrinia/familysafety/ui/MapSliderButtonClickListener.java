package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Forwards any click on its view to the slider: locate this device now.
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
		this.slider.onSliderButton();
	}
}
