package com.fenrinia.familysafety.ui.factory;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the speedometer. Every event updates the speedometer, and ACTION_UP also saves.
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
    // Runs for every action, not just ACTION_UP, so moves update the speedometer too.
    ZmSpeedometer.pointNeedleAt(this.speedometer, paramMotionEvent.getX(), paramMotionEvent.getY(), this.speedometer.centerX, this.speedometer.centerY);
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_UP:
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
