/*
 * Handler that, for any message, shows ProfileScreen.address as the location; LoadProfileTask
 * fills that field before sending.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.os.Message;

final class ProfileMessageHandler extends Handler {

	final ProfileScreen screen;
	
	ProfileMessageHandler(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		screen.setLocation(screen.address);
	}

}
