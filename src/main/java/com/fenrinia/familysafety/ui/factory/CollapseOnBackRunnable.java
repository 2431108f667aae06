/*
 * Runs arcMenu.b() once onBackPressed has posted it onto the menu background view's queue.
 */
package com.fenrinia.familysafety.ui.factory;

final class CollapseOnBackRunnable implements Runnable {
	final TimelineMenuDialog dialog;

	CollapseOnBackRunnable(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		this.dialog.arcMenu.b();
	}
}
