/*
 * Removes the current invite token from the "invitedContactsSlots" setting, a JSON array of slot
 * objects, then redraws the avatars. A missing setting counts as an empty array, while unparsable
 * text makes run() return without writing or redrawing.
 */
package com.fenrinia.familysafety.ui.factory;

import org.json.JSONArray;
import org.json.JSONObject;

final class DevicesRemoveInviteRunnable
  implements Runnable
{
  final DevicesList devicesList;

  DevicesRemoveInviteRunnable(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void run()
  {
    if ((this.devicesList.removeDialog != null) && (this.devicesList.removeDialog.isShowing()))
      this.devicesList.removeDialog.dismiss();
    // preferences must already be set, since it is used here without a null check.
    String invitedJson = this.devicesList.preferences.getSetting("invitedContactsSlots");
    JSONArray slots;
    if (invitedJson == null)
    {
      slots = new JSONArray();
    }
    else
    {
      try
      {
        slots = new JSONArray(invitedJson);
      }
      catch (Exception localException1)
      {
        getClass().getName();
        return;
      }
    }
    try
    {
      // keep every slot except the one holding the removed invite token
      JSONArray remaining = new JSONArray();
      for (int i = 0; i < slots.length(); i++)
      {
        JSONObject localJSONObject = slots.getJSONObject(i);
        // Slots without an inviteToken are always kept;
        // [{"inviteToken":"a"},{"inviteToken":"b"},{"name":"x"}] with token "a" leaves the last
        // two.
        if ((!localJSONObject.has("inviteToken")) || (!localJSONObject.get("inviteToken").equals(this.devicesList.inviteToken)))
          remaining.put(localJSONObject);
      }
      this.devicesList.preferences.putSetting("invitedContactsSlots", remaining.toString());
    }
    catch (Exception localException2)
    {
      // If a slot is not an object, the setting stays as it was, yet the avatars are still redrawn
      // below.
      getClass().getName();
    }
    this.devicesList.populateAvatars();
  }
}
