/*
 * Runs arcMenu.b() on the dialog's menu; collapseMenu posts it on the anchor view's queue.
 */
package com.fenrinia.familysafety.ui.factory;

final class CollapseMenuRunnable implements Runnable {
	final TimelineMenuDialog dialog;

	CollapseMenuRunnable(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		this.dialog.arcMenu.b();
	}
}
