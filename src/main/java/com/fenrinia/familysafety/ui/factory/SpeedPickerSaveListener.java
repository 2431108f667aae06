package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Save button of the speed picker dialog. It copies the picker's current value to the speedometer.
 */
final class SpeedPickerSaveListener
  implements DialogInterface.OnClickListener
{
  final SpeedPickerClickListener parent;
  final NumberPicker picker;

  SpeedPickerSaveListener(SpeedPickerClickListener paramSpeedPickerClickListener, NumberPicker paramNumberPicker)
  {
    this.parent = paramSpeedPickerClickListener;
    this.picker = paramNumberPicker;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is not dismissed here; the builder's button handling closes it.
    this.parent.speedometer.setSpeed(this.picker.getValue());
    // a speed set here is the user's, as one set on the dial, so the screen saves it
    this.parent.speedometer.setActive(true);
  }
}
