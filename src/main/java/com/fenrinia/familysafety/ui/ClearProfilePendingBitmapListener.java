/*
 * Dialog button listener that drops ProfileScreen's pending crop view and dismisses the dialog.
 * The save listener uploads the crop view's bitmap first; this one does not.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ClearProfilePendingBitmapListener implements
		DialogInterface.OnClickListener {

	final ProfileScreen screen;
	
	ClearProfilePendingBitmapListener(ProfileScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.cropView = null;
		dialog.dismiss();
	}

}
