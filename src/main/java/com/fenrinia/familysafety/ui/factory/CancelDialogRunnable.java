/*
 * Cancels the timeline menu dialog when run; TimelineMenuDialog hands one instance to its arc
 * menu.
 */
package com.fenrinia.familysafety.ui.factory;

final class CancelDialogRunnable implements Runnable {
	final TimelineMenuDialog dialog;

	CancelDialogRunnable(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		this.dialog.dialog.cancel();
	}
}
