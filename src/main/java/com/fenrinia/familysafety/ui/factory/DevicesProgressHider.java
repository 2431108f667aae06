package com.fenrinia.familysafety.ui.factory;

/**
 * Closes the devices progress dialog if it exists and is still showing.
 */
final class DevicesProgressHider
  implements Runnable
{
  final DevicesList devicesList;

  DevicesProgressHider(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void run()
  {
    if ((this.devicesList.progressDialog != null) && (this.devicesList.progressDialog.isShowing()))
      this.devicesList.progressDialog.dismiss();
  }
}
