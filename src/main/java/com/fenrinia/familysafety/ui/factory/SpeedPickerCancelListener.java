/*
 * Cancel button of the speed picker dialog; it only closes the dialog, leaving the speedometer's
 * speed unchanged.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class SpeedPickerCancelListener
  implements DialogInterface.OnClickListener
{
  final SpeedPickerClickListener parent;

  SpeedPickerCancelListener(SpeedPickerClickListener paramSpeedPickerClickListener)
  {
    this.parent = paramSpeedPickerClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
