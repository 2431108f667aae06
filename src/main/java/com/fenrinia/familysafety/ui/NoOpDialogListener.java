/*
 * Dialog button handler whose click callback takes no action at all, whatever button is pressed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
	final MapSlider slider;

	NoOpDialogListener(MapSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
