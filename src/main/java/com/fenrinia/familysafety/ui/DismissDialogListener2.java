package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses the dialog it was clicked in.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	final MapSlider slider;

	DismissDialogListener2(MapSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
