/*
 * Runs when no usable location is available: closes the slider's dialog, shows a long
 * main_no_location toast and clears both location tasks on the app.
 */
package com.fenrinia.familysafety.ui;

import android.widget.Toast;

import com.fenrinia.familylocator.R;

final class NoLocationToastTask implements Runnable
{
	final MapSlider slider;

	NoLocationToastTask(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final void run()
	{
		if (this.slider.dialog != null) {
			this.slider.dialog.dismiss();
		}
		// Any earlier toast is cancelled first so the new message shows at once instead of
		// queueing behind it.
		if (this.slider.toast != null) {
			this.slider.toast.cancel();
		}
		this.slider.toast = Toast.makeText(this.slider.context, this.slider.context.getString(R.string.main_no_location),
				Toast.LENGTH_LONG);
		this.slider.toast.show();
		this.slider.app.setNoGoodLocationTask(null);
		this.slider.app.setLocationReceivedTask(null);
	}
}
