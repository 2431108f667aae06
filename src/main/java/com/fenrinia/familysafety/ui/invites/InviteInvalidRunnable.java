/*
 * Invalid-invite callback of InviteInfo: it closes the validation dialog and shows a cancelable
 * alert whose buttons lead to SignUp or to InviteScreenToken.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

final class InviteInvalidRunnable implements Runnable {
    InviteInvalidRunnable(InviteInfo info) {
		this.info = info;
	}

	final InviteInfo info;

	@Override
	public final void run() {
		info.progressDialog.dismiss();

		String message;
		String code = info.inviteManager.getCode();
		// A manager code equal to "x" selects the expired message; null or any other code selects
		// the not-found message.
		if (code != null && code.equals("x")) {
			message = info.getResources().getString(R.string.invite_alert_invalid_expired);
		}
		else {
			message = info.getResources().getString(R.string.invite_alert_invalid_notfound);
		}
		
	    new AlertDialog.Builder(info.context)
	    .setMessage(message)
	    .setCancelable(true)
	    .setNegativeButton(info.getResources().getString(R.string.invite_info_new_account), new NewAccountClickListener(this))
	    .setPositiveButton(info.getResources().getString(R.string.invite_info_edit_token), new EditTokenClickListener(this))
	    .create().show();
	}
}
