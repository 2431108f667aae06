/*
 * Runnable that calls reloadProfile, then loadProfile; the error dialog's retry button runs it
 * directly.
 */
package com.fenrinia.familysafety.ui;

final class ProfileReloadTask implements Runnable {

	final ProfileScreen screen;
	
	ProfileReloadTask(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		screen.reloadProfile();
		screen.loadProfile();
	}
}
