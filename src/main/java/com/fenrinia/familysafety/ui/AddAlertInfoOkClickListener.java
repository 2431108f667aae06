/*
 * Dialog button listener that, whichever button fires it, asks the stored AddAlertInfo screen to
 * refresh its devices summary.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertInfoOkClickListener implements
		DialogInterface.OnClickListener {

	final AddAlertInfo info;
	
	AddAlertInfoOkClickListener(AddAlertInfo info) {
		super();
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		info.updateDevicesSummary();
	}

}
