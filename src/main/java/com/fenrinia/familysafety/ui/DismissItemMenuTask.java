/*
 * Runnable that collapses a timeline menu dialog; ShowFirstItemMenuTask schedules it 1.5 seconds
 * after showing the menu.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.ui.factory.TimelineMenuDialog;

final class DismissItemMenuTask implements Runnable
{
	final ShowFirstItemMenuTask parent;
	final TimelineMenuDialog popup;

	DismissItemMenuTask(ShowFirstItemMenuTask parent, TimelineMenuDialog popup) {
		this.parent = parent;
		this.popup = popup;
	}

	@Override
	public final void run() {
		popup.collapseMenu();
	}
}
