/*
 * Runnable that SpeedometerTouchListener posts with a delay after a release; it shows the
 * alert_saved text through ZmSpeedometer.showToast on the parent's speedometer.
 */
package com.fenrinia.familysafety.ui.factory;

import com.fenrinia.familylocator.R;

final class SpeedometerSavedToast
  implements Runnable
{
  final SpeedometerTouchListener parent;

  SpeedometerSavedToast(SpeedometerTouchListener paramSpeedometerTouchListener)
  {
    this.parent = paramSpeedometerTouchListener;
  }

  @Override
  public final void run()
  {
    ZmSpeedometer.showToast(this.parent.speedometer, this.parent.speedometer.getContext().getString(R.string.alert_saved));
  }
}
