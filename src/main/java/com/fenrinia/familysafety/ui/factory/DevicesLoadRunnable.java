/*
 * Loads the device record and refreshes the devices screen: creates the settings object if
 * missing, reads the stored deviceId, fetches that device into DevicesList.device, closes the
 * resend dialog and redraws the avatars. When a destination phone is set, it then sends the SMS
 * invite with the request's session id and the invite phone code.
 */
package com.fenrinia.familysafety.ui.factory;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;

final class DevicesLoadRunnable
  implements Runnable
{
  final DevicesList devicesList;

  DevicesLoadRunnable(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void run()
  {
    // Created lazily and stored on DevicesList, so later runs reuse the same settings object.
    if (this.devicesList.preferences == null)
      this.devicesList.preferences = SettingsFactory.create(this.devicesList.context);
    String deviceId = this.devicesList.preferences.getSetting("deviceId");
    DataStore localDataStore = ApiClientFactory.create(this.devicesList.context);
    this.devicesList.device = localDataStore.getItem(deviceId);
    String strToken = this.devicesList.request.getSessionId();
    Integer phoneCode = DevicesList.getInvitePhoneCode(this.devicesList);
    if ((this.devicesList.resendDialog != null) && (this.devicesList.resendDialog.isShowing()))
      this.devicesList.resendDialog.dismiss();
    this.devicesList.populateAvatars();
    if (this.devicesList.hasDestPhone())
      this.devicesList.sendSmsInvite(strToken, phoneCode);
  }
}
