/*
 * Runnable that closes the resend dialog and redraws the avatars only when that dialog is present
 * and showing; otherwise no refresh happens.
 */
package com.fenrinia.familysafety.ui.factory;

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
    if ((this.devicesList.resendDialog != null) && (this.devicesList.resendDialog.isShowing()))
    {
      this.devicesList.resendDialog.dismiss();
      this.devicesList.populateAvatars();
    }
  }
}
