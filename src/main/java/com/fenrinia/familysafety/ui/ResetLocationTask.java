/*
 * Closes the slider's dialog, clears the app's location tasks, marks the calendar time as handled,
 * clears the selection and restarts loader 20 with a forced load.
 */
package com.fenrinia.familysafety.ui;

final class ResetLocationTask implements Runnable
{
	final MapSlider slider;

	ResetLocationTask(MapSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void run() {
		if (this.slider.dialog != null) {
			this.slider.dialog.dismiss();
		}
		this.slider.app.setNoGoodLocationTask(null);
		this.slider.app.setLocationReceivedTask(null);
		this.slider.timeHandled.put(this.slider.calendar.getTimeInMillis(), true);
		slider.clearSelection();
		try {
			// restartLoader replaces any existing loader 20; if it throws IllegalStateException,
			// the loader field keeps its old value and no load starts.
			this.slider.loader = this.slider.getLoaderManager().restartLoader(20, null, this.slider.loaderCallbacks);
			this.slider.loader.forceLoad();
		} catch (IllegalStateException e) {
		}
	}
}
