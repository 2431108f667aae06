/*
 * Edit-token button of the invalid-invite alert: it closes the alert and opens InviteScreenToken
 * with the current invite code, token, recipient name and profile, so the values can be corrected.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;
import android.content.Intent;

final class EditTokenClickListener implements DialogInterface.OnClickListener {
    EditTokenClickListener(InviteInvalidRunnable parent) {
		this.parent = parent;
	}

	final InviteInvalidRunnable parent;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent(parent.info.context, InviteScreenToken.class);
		// InviteScreenToken puts a non-empty inviteCode into its phone field and a non-empty
		// inviteToken into its token field.
		intent.putExtra("inviteCode", parent.info.inviteCode);
		intent.putExtra("inviteToken", parent.info.inviteToken);
		intent.putExtra("destName", parent.info.inviteManager.getDestName());
		intent.putExtra("profile", parent.info.inviteManager.getProfile());
		parent.info.startActivity(intent);
	}
}
