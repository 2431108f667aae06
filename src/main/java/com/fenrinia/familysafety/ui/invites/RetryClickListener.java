package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * Retry. Asks the manager to repeat its last request, then closes the dialog and ends the
 * message loop of the thread that showed it; the repeated request runs on a thread of its own.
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
		Looper.myLooper().quit();
	}
}
