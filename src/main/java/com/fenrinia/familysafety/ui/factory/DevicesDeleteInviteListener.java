package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familysafety.invite.InviteNotifier;

import org.json.JSONObject;

/**
 * Confirm button for deleting an invite. It updates the list first and then sends a "delete"
 * status for the invite token.
 */
final class DevicesDeleteInviteListener
  implements DialogInterface.OnClickListener
{
  final DevicesList devicesList;
  final JSONObject invite;
  final String inviteToken;

  DevicesDeleteInviteListener(DevicesList paramDevicesList, JSONObject paramJSONObject, String paramString)
  {
    this.devicesList = paramDevicesList;
    this.invite = paramJSONObject;
    this.inviteToken = paramString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog closes before the list work and the status call, so it does not stay on screen
    // while they run.
    paramDialogInterface.dismiss();
    DevicesList.access$900(this.devicesList, this.invite);
    // Device config is read fresh from the data store on each click.
    DeviceConfig localDeviceConfig = ApiClientFactory.create(this.devicesList.context).getDeviceItem();
    new InviteNotifier(this.devicesList.context, localDeviceConfig).sendInviteStatus("delete", this.inviteToken);
  }
}
