package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

/**
 * Cancel on the token screen's validation progress dialog. Reconnects the invite manager, then
 * closes the dialog.
 */
final class CancelTokenInviteListener implements DialogInterface.OnClickListener {
    CancelTokenInviteListener(InviteScreenToken screen) {
		this.screen = screen;
	}

	final InviteScreenToken screen;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.inviteManager.reconnect();
		// Only the progress dialog closes, so the token screen stays open for another attempt.
		screen.progressDialog.dismiss();
	}
}
