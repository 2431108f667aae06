/*
 * Reads the invites map from the last request's JSON and, for each token whose invite has status
 * exactly "i", has DevicesList clear that token's invited slot. A null or empty response does
 * nothing, a missing "invites" key gives an empty map, and entries without a status are skipped.
 */
package com.fenrinia.familysafety.ui.factory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class DevicesInvitesLoader
  implements Runnable
{
  final DevicesList devicesList;

  DevicesInvitesLoader(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void run()
  {
    getClass().getName();
    String response = this.devicesList.request.getResultJson();
    if ((response != null) && (response.length() > 0))
    {
      try
      {
        JSONObject responseJson = new JSONObject(response);
        JSONObject invites;
        if (responseJson.has("invites"))
          invites = responseJson.getJSONObject("invites");
        else
          invites = new JSONObject();
        Iterator<String> localIterator = invites.keys();
        while (localIterator.hasNext())
        {
          String inviteToken = localIterator.next();
          JSONObject invite = invites.getJSONObject(inviteToken);
          // Example: {"invites":{"t1":{"status":"i"},"t2":{"status":"a"}}} clears only t1's slot.
          if ((invite.has("status")) && (invite.getString("status").equals("i")))
            DevicesList.removeInvitedSlot(this.devicesList, inviteToken);
        }
      }
      catch (JSONException localJSONException)
      {
        // A JSONException, such as an entry that is not an object, ends the loop there; slots
        // already cleared stay cleared.
        localJSONException.printStackTrace();
      }
    }
  }
}
