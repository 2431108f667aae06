/*
 * Click handler on the speedometer that opens MapHelper's buy dialog with the speedometer's
 * context and false as its second argument.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;

final class SpeedometerSettingListener
  implements View.OnClickListener
{
  final ZmSpeedometer speedometer;

  SpeedometerSettingListener(ZmSpeedometer paramZmSpeedometer)
  {
    this.speedometer = paramZmSpeedometer;
  }

  @Override
  public final void onClick(View paramView)
  {
    MapHelper.showBuyDialog(this.speedometer.getContext(), Boolean.valueOf(false));
  }
}
