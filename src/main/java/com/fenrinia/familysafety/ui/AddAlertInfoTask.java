/*
 * Runnable that gives the thread running it a Looper, then clears the AlertManager for
 * AddAlertInfo's shared application context.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alert.AlertManager;

final class AddAlertInfoTask implements Runnable {
	final AddAlertInfo alertInfo;

	AddAlertInfoTask(final AddAlertInfo alert) {
		alertInfo = alert;
	}

	@Override
	public final void run() {
		Looper.prepare();
		AlertManager.getInstance(AddAlertInfo.appContext).clear();
	}
}
