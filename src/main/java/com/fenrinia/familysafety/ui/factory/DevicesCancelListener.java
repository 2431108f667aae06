/*
 * Button handler for a DevicesList dialog that only dismisses that dialog; the DevicesList it
 * holds is not touched by the click.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class DevicesCancelListener
  implements DialogInterface.OnClickListener
{
  final DevicesList devicesList;

  DevicesCancelListener(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
