package com.fenrinia.familysafety.ui.factory;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the speedometer. Every event updates the speedometer, and action 1 also saves.
 */
final class SpeedometerTouchListener
  implements View.OnTouchListener
{
  final ZmSpeedometer speedometer;

  SpeedometerTouchListener(ZmSpeedometer paramZmSpeedometer)
  {
    this.speedometer = paramZmSpeedometer;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    ZmSpeedometer localZmSpeedometer1 = this.speedometer;
    float f1 = paramMotionEvent.getX();
    float f2 = paramMotionEvent.getY();
    // Runs for every action, not just action 1, so moves update the speedometer too.
    ZmSpeedometer.pointNeedleAt(localZmSpeedometer1, f1, f2, this.speedometer.centerX, this.speedometer.centerY);
    switch (paramMotionEvent.getAction())
    {
    case 1:
      this.speedometer.setActive(true);
      // The confirmation is shown only after ZmSpeedometer.delay, not at once.
      new Handler().postDelayed(new SpeedometerSavedToast(this), ZmSpeedometer.delay);
      break;
    default:
      break;
    }
    // Always consumes the event, so the view keeps receiving the rest of the gesture.
    return true;
  }
}
