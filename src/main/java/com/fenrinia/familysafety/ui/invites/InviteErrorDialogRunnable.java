package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;

import com.fenrinia.familylocator.R;

/**
 * Runs when validation rejects the entered invite. Closes the progress dialog and tells why, so
 * the number or token can be corrected.
 */
final class InviteErrorDialogRunnable implements Runnable {
    InviteErrorDialogRunnable(InviteScreenToken screen) {
		this.screen = screen;
	}

	final InviteScreenToken screen;

	@Override
	public final void run() {
		// Progress closes before the alert, so only the error stays on screen.
		screen.progressDialog.dismiss();
		String message;
		String code = screen.inviteManager.getCode();
		// Code "x" selects the expired message; null or any other code shows not-found.
		if (code != null && code.equals("x")) {
			message = screen.getResources().getString(R.string.invite_alert_invalid_expired);
		}
		else {
			message = screen.getResources().getString(R.string.invite_alert_invalid_notfound);
		}
	    // The alert is cancelable and has no button handler, so closing it leaves the token screen
	    // as it was for another try.
	    new AlertDialog.Builder(screen.context)
	    .setMessage(message)
	    .setCancelable(true)
	    .setPositiveButton(screen.getResources().getString(R.string.ok), null)
	    .create().show();
	}
}
