/*
 * Deferred second step of DateDialogListener: reloads the parent's slider timeline, then updates
 * its markers, in that order.
 */
package com.fenrinia.familysafety.ui;

final class DateDialogDelayedTask implements Runnable
{
	final DateDialogListener parent;

	DateDialogDelayedTask(DateDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.slider.loadTimeline();
		this.parent.slider.updateMarkers();
	}
}
