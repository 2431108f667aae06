package com.fenrinia.familysafety.ui.factory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the invites from the devices request's response. It passes each key whose invite status is
 * "i" to DevicesList.
 */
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
    String str1 = this.devicesList.request.getResultJson();
    // A null or empty response is skipped without calling the parser.
    if ((str1 != null) && (str1.length() > 0))
    {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(str1);
        JSONObject localObject;
        // A response without "invites" is treated as an empty set, so no invite is passed on.
        if (localJSONObject1.has("invites"))
          localObject = localJSONObject1.getJSONObject("invites");
        else
          localObject = new JSONObject();
        Iterator<String> localIterator = localObject.keys();
        while (localIterator.hasNext())
        {
          String str2 = localIterator.next();
          // A key whose value is not an object throws and ends the loop. Keys already handled stay
          // handled.
          JSONObject localJSONObject2 = localObject.getJSONObject(str2);
          if ((localJSONObject2.has("status")) && (localJSONObject2.getString("status").equals("i")))
            DevicesList.access$800(this.devicesList, str2);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
}
