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
		// Runs on the request thread, which gets a message loop for the dialog until either
		// button quits it.
		Looper.prepare();
		// The progress dialog closes first so it is not left behind the error dialog.
		screen.progressDialog.dismiss();
	    new AlertDialog.Builder(screen.context)
	    .setTitle(screen.getResources().getString(R.string.signin_conn_error_title))
	    .setMessage(screen.getResources().getString(R.string.no_error_getting_info_for_date))
	    .setCancelable(false)
	    .setPositiveButton(screen.getResources().getString(R.string.retry), this)
	    .setNegativeButton(screen.getResources().getString(R.string.cancel), this)
	    .create().show();
		// loop blocks this thread until onClick quits it, so nothing after it runs before a button
		// is pressed.
		Looper.loop();
	}

	/**
	 * Retry or Cancel. Either one ends the message loop that run started.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel only closes the dialog. Nothing is retried.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			screen.inviteManager.retryLast();
		}
		dialog.dismiss();
		// The click runs on the thread that built the dialog, so this quits the loop that run
		// started.
		Looper.myLooper().quit();
	}
}
