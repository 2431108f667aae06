package com.fenrinia.familysafety.ui.factory;

/**
 * Reloads devices from devicesData only when the progress dialog was still showing.
 */
final class DevicesRefreshOnDismissRunnable
  implements Runnable
{
  final DevicesList devicesList;

  DevicesRefreshOnDismissRunnable(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void run()
  {
    if ((this.devicesList.progressDialog != null) && (this.devicesList.progressDialog.isShowing()))
    {
      this.devicesList.progressDialog.dismiss();
      // When the dialog is already closed, no reload happens.
      this.devicesList.loadDevices(this.devicesList.devicesData);
    }
  }
}
