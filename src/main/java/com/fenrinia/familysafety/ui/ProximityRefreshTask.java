package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alert.AlertManager;

final class ProximityRefreshTask implements Runnable {
	final AddProximityAlert alert;

	ProximityRefreshTask(final AddProximityAlert proxAlert) {
		alert = proxAlert;
	}

	@Override
	public final void run() {
		// Throws if the thread already has a looper. Listeners are set before update() so they are
		// in place when it runs.
		Looper.prepare();
		alert.app.setDeviceCheckListener(alert.deviceCheckListener);
		alert.app.setAlertTypeChangeListener(alert.alertTypeChangeListener);
		AlertManager.getInstance(AddProximityAlert.context).clear();
	}
}
