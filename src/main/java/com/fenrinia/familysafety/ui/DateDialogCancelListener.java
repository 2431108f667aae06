/*
 * Dialog button handler that only dismisses the dialog, leaving the slider's date, selection and
 * timeline as they were.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DateDialogCancelListener implements DialogInterface.OnClickListener
{
	final MapSlider slider;

	DateDialogCancelListener(MapSlider slider) {
		this.slider = slider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
