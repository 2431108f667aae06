/*
 * Runnable bound to an AddProximityAlert; its run body is empty.
 */
package com.fenrinia.familysafety.ui;

final class ProximityIdleTask implements Runnable {
	final AddProximityAlert alert;

	ProximityIdleTask(AddProximityAlert alert) {
		this.alert = alert;
	}

	@Override
	public final void run() {
	}
}
