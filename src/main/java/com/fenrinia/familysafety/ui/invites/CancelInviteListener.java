/*
 * Cancel button of the progress dialog shown by InviteInfo.acceptInvite: it asks the invite
 * manager to reconnect, then dismisses that dialog.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;

final class CancelInviteListener implements DialogInterface.OnClickListener {
    CancelInviteListener(InviteInfo info) {
		this.info = info;
	}

	final InviteInfo info;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		info.inviteManager.reconnect();
		info.progressDialog.dismiss();
	}
}
