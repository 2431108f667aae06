/*
 * Click handler for an invite row that opens DevicesList's invite options for the JSONObject
 * stored on the view.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familylocator.R;

import org.json.JSONObject;

final class DevicesItemClickListener
  implements View.OnClickListener
{
  final DevicesList devicesList;

  DevicesItemClickListener(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void onClick(View paramView)
  {
    // A view without this tag passes null on; a tag of another type throws ClassCastException.
    JSONObject localJSONObject = (JSONObject)paramView.getTag(R.id.TAG_ONLINE_ID);
    this.devicesList.showInviteOptions(localJSONObject);
  }
}
