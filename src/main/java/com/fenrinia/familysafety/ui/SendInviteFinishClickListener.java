/*
 * Dialog button listener that closes the dialog, then sets the invite screen's result code to 100
 * and finishes it, so its caller receives 100.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SendInviteFinishClickListener implements
		DialogInterface.OnClickListener {

	final SendInviteScreen screen;
	
	SendInviteFinishClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        screen.setResult(100);
        screen.finish();
	}

}
