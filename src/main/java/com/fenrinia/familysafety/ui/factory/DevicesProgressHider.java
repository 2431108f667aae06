/*
 * Runnable that closes the DevicesList resend dialog; the null and isShowing checks make it do
 * nothing when none is showing.
 */
package com.fenrinia.familysafety.ui.factory;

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
    if ((this.devicesList.resendDialog != null) && (this.devicesList.resendDialog.isShowing()))
      this.devicesList.resendDialog.dismiss();
  }
}
