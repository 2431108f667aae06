/*
 * Runnable that unselects the visible rows of an InviteScreenList; the list registers it as its
 * adapter's change listener.
 */
package com.fenrinia.familysafety.ui.invites;

final class ClearSelectionRunnable implements Runnable {
    ClearSelectionRunnable(InviteScreenList list) {
		this.list = list;
	}

	final InviteScreenList list;

	@Override
	public final void run() {
		InviteScreenList.clearSelection(list);
	}
}
