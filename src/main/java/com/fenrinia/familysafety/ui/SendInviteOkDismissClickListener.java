/*
 * Dialog button listener that only dismisses its dialog, the same as
 * SendInviteDismissClickListener, and leaves the screen open.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SendInviteOkDismissClickListener implements
		DialogInterface.OnClickListener {

	final SendInviteScreen screen;
	
	SendInviteOkDismissClickListener(SendInviteScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
