package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenrinia.familylocator.R;

/**
 * Offers retry or cancel when validation from the token screen cannot reach the server. Retry
 * repeats the manager's last request.
 */
final class ConnectionErrorDialogRunnable implements Runnable, DialogInterface.OnClickListener {
    ConnectionErrorDialogRunnable(InviteScreenToken screen) {
		this.screen = screen;
	}

	final InviteScreenToken screen;

	@Override
	public final void run() {
		// Runs on the request thread, which gets a message loop for the dialog.
		Looper.prepare();
		screen.progressDialog.dismiss();
	    new AlertDialog.Builder(screen.context)
	    .setTitle(screen.getResources().getString(R.string.signin_conn_error_title))
	    .setMessage(screen.getResources().getString(R.string.no_error_getting_info_for_date))
	    .setCancelable(false)
	    .setPositiveButton(screen.getResources().getString(R.string.retry), this)
	    .setNegativeButton(screen.getResources().getString(R.string.cancel), null)
	    .create().show();
		Looper.loop();
	}

	/**
	 * Retry.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.inviteManager.retryLast();
		dialog.dismiss();
	}
}
