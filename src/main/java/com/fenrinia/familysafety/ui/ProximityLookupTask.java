/*
 * Runnable that prepares a Looper on its thread and clears the AlertManager of AddProximityAlert's
 * shared context.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alert.AlertManager;

final class ProximityLookupTask implements Runnable {
	final AddProximityAlert alert;

	ProximityLookupTask(final AddProximityAlert proxAlert) {
		alert = proxAlert;
	}

	@Override
	public final void run() {
		Looper.prepare();
		AlertManager.getInstance(AddProximityAlert.context).clear();
	}
}
