/*
 * Opens the speed picker dialog on click: a NumberPicker centered in a LinearLayout, started at
 * the speedometer's current speed, with Cancel and Save buttons. Save is handed the picker so it
 * can read the chosen value when pressed; Cancel leaves the speed as it was.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fenrinia.familylocator.R;

final class SpeedPickerClickListener
  implements View.OnClickListener
{
  final ZmSpeedometer speedometer;

  SpeedPickerClickListener(ZmSpeedometer paramZmSpeedometer)
  {
    this.speedometer = paramZmSpeedometer;
  }

  @Override
  public final void onClick(View paramView)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(speedometer.getContext());
    LinearLayout localLinearLayout = new LinearLayout(speedometer.getContext());
    NumberPicker localNumberPicker = new NumberPicker(speedometer.getContext());
    localLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    localLinearLayout.addView(localNumberPicker);
    // Blocking descendant focus keeps the picker's text field from taking focus, so the keyboard
    // does not open and values change by scrolling.
    localNumberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    // The picker's range comes from ZmSpeedometer.speedOffset up to ZmSpeedometer.maxSpeed.
    localNumberPicker.setMinValue(ZmSpeedometer.speedOffset);
    localNumberPicker.setMaxValue(ZmSpeedometer.maxSpeed);
    // The cast drops the fraction, so a speed of 37.9 starts the picker at 37.
    localNumberPicker.setValue((int)speedometer.speed);
    localBuilder.setTitle(speedometer.getResources().getString(R.string.add_alert_ucase));
    localBuilder.setView(localLinearLayout);
    localBuilder.setNegativeButton(speedometer.getResources().getString(R.string.cancel), new SpeedPickerCancelListener(this));
    localBuilder.setPositiveButton(R.string.save, new SpeedPickerSaveListener(this, localNumberPicker));
    localBuilder.show();
  }
}
