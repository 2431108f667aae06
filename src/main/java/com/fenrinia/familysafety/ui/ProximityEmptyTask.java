/*
 * Runnable tied to an AddProximityAlert whose run method does nothing.
 */
package com.fenrinia.familysafety.ui;

final class ProximityEmptyTask implements Runnable {
	final AddProximityAlert alert;

	ProximityEmptyTask(AddProximityAlert alert) {
		this.alert = alert;
	}

	@Override
	public final void run() {
	}
}
