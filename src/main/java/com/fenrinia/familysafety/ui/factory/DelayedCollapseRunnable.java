/*
 * Runs arcMenu.b() 200 ms after the dialog shows, reaching the menu through the ShowListener that
 * posted it.
 */
package com.fenrinia.familysafety.ui.factory;

final class DelayedCollapseRunnable implements Runnable {
	final ShowListener showListener;

	DelayedCollapseRunnable(ShowListener showListener) {
		this.showListener = showListener;
	}

	public final void run() {
		this.showListener.dialog.arcMenu.b();
	}
}
