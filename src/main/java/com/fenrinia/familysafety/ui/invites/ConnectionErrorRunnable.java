package com.fenrinia.familysafety.ui.invites;

import android.app.AlertDialog;
import android.os.Looper;

import com.fenrinia.familylocator.R;

/**
 * Offers retry or cancel when validation cannot reach the server.
 */
final class ConnectionErrorRunnable implements Runnable {
    ConnectionErrorRunnable(InviteInfo info) {
		this.info = info;
	}

	final InviteInfo info;

	@Override
	public final void run() {
		// prepare gives the calling thread a message loop for the dialog and throws if the thread
		// already has one. loop() blocks this thread until either button quits the looper.
		Looper.prepare();
		info.progressDialog.dismiss();
	    new AlertDialog.Builder(info.context)
	    .setTitle(info.getResources().getString(R.string.signin_conn_error_title))
	    .setMessage(info.getResources().getString(R.string.no_error_getting_info_for_date))
	    .setCancelable(false)
	    .setPositiveButton(info.getResources().getString(R.string.retry), new RetryClickListener(this))
	    .setNegativeButton(info.getResources().getString(R.string.cancel), new DismissClickListener(this))
	    .create().show();
		Looper.loop();
	}
}
