/*
 * Pushes the slider calendar's year, month and day into its date display.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import java.util.Calendar;

final class ShowDateTask implements Runnable
{
	final MapSlider slider;

	ShowDateTask(MapSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void run() {
		// Gives the running thread a Looper before the display is updated.
		Looper.prepare();
		// Calendar months start at 0, so 1 is added: March (2) is passed as 3.
		this.slider.dateDisplay.setDate(
						this.slider.calendar.get(Calendar.YEAR),
						this.slider.calendar.get(Calendar.MONTH) + 1,
						this.slider.calendar.get(Calendar.DAY_OF_MONTH),
						true);
	}
}
