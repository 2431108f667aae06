/*
 * Dialog button listener with an empty onClick, so pressing the button runs none of this program's
 * own code.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertInfoNoOpClickListener implements
		DialogInterface.OnClickListener {
	
	final AddAlertInfo info;
	
	AddAlertInfoNoOpClickListener(AddAlertInfo info) {
		super();
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}

}
