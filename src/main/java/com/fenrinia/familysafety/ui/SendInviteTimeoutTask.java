/*
 * Closes the sending dialog if it is showing, then hands ShowInviteErrorTask to runOnUiThread to
 * show the error message.
 */
package com.fenrinia.familysafety.ui;

final class SendInviteTimeoutTask implements Runnable {

	final SendInviteScreen screen;
	
	SendInviteTimeoutTask(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		if (screen.sendingDialog != null && screen.sendingDialog.isShowing())
			screen.sendingDialog.dismiss();
		screen.runOnUiThread(new ShowInviteErrorTask(this));
	}

}
