package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

/**
 * Retry. Asks the manager to repeat its last request, then closes the dialog.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    RetryClickListener(ConnectionErrorRunnable parent) {
		this.parent = parent;
	}

	final ConnectionErrorRunnable parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.info.inviteManager.retryLast();
		dialog.dismiss();
	}
}
