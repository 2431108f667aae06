package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

/**
 * Cancel on the connection error dialog. Only closes it and does not retry.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(ConnectionErrorRunnable parent) {
		this.parent = parent;
	}

	final ConnectionErrorRunnable parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
