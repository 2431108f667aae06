/*
 * Worker job that resolves the last reading's location to an address on ProfileScreen, then
 * messages the screen's handler, which displays it.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.fenrinia.familysafety.general.MapHelper;

final class LoadProfileTask implements Runnable {

	final ProfileScreen screen;
	
	LoadProfileTask(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	@Override
	public final void run() {
		Looper.prepare();
		screen.address = MapHelper.getAddress(screen.context, screen.lastReading.getLocation());
		screen.messageHandler.sendEmptyMessage(0);
	}
}
