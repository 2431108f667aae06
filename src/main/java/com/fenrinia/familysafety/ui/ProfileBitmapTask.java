/*
 * Runnable that prepares a Looper on its thread, then asks ProfileScreen's controller to cache the
 * given bitmap against the screen's profile data.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.Bitmap;
import android.os.Looper;

final class ProfileBitmapTask implements Runnable {

	final ProfileScreen screen;
	final Bitmap bitmap;
	
	ProfileBitmapTask(ProfileScreen screen, Bitmap bitmap) {
		super();
		this.screen = screen;
		this.bitmap = bitmap;
	}
	@Override
	public final void run() {
		Looper.prepare();

		screen.controller.cacheImage(screen.profileData, bitmap);
	}

}
