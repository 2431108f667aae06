/*
 * Date dialog button handler: closes the dialog, clears the slider selection, resets the slider
 * calendar to today's start and defers the reload.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.os.Handler;

import java.util.Calendar;

final class DateDialogListener implements DialogInterface.OnClickListener
{
	final MapSlider slider;

	DateDialogListener(MapSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		this.slider.clearSelection();
		// Starts from now and zeroes hour, minute and second, so 14:35:12 becomes 00:00:00 today;
		// milliseconds are not reset.
		this.slider.calendar = Calendar.getInstance();
		this.slider.calendar.set(Calendar.HOUR_OF_DAY, 0);
		this.slider.calendar.set(Calendar.MINUTE, 0);
		this.slider.calendar.set(Calendar.SECOND, 0);
		// The Handler binds to the calling thread's Looper; DateDialogDelayedTask runs there 150
		// ms later.
		Handler handler = new Handler();
		handler.postDelayed(new DateDialogDelayedTask(this), 150L);
	}
}
