/*
 * Takes the user from the no-contacts alert to the panic settings screen. Dismissing first
 * triggers PanicActivityDismissListener, which finishes this activity; the settings screen is
 * still started from it afterwards.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrinia.familysafety.settings.SettingsPanicScreen;

final class PanicSetupClickListener implements DialogInterface.OnClickListener {
	final WidgetDialogPanic panicDialog;
	
	PanicSetupClickListener(WidgetDialogPanic panicDialog) {
		this.panicDialog = panicDialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent settingsPanic = new Intent(panicDialog.context, SettingsPanicScreen.class);
		panicDialog.startActivity(settingsPanic);
	}
}
