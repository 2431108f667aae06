package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * Cancel on the connection error dialog. Closes it and ends the message loop of the thread that
 * showed it; does not retry.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(ConnectionErrorRunnable parent) {
		this.parent = parent;
	}

	final ConnectionErrorRunnable parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Looper.myLooper().quit();
	}
}
