/*
 * Closes the sign-in progress dialog if it is showing, then opens DeviceSetup with setupAlerts
 * false under the screen's requestCode, and sets SignIn's result to 1.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;

final class OpenDeviceSetupTask implements Runnable {

	final SignIn screen;
	
	OpenDeviceSetupTask(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		if (screen.progressDialog != null && screen.progressDialog.isShowing())
    		screen.progressDialog.dismiss();
		
		Intent intent = new Intent(screen.context, DeviceSetup.class);
		intent.putExtra("setupAlerts", false);
		screen.startActivityForResult(intent, screen.requestCode);
		
		screen.setResult(1);
	}

}
