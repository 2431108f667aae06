package com.fenrinia.familysafety.invite;

import android.content.Context;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

/**
 * Reports what happened to an invitation ("sent", "resent" or "delete") to the analytics, for
 * the device that did it.
 */
public final class InviteNotifier
{
  final Context context;
  final DeviceConfig device;

  public InviteNotifier(Context context, DeviceConfig device)
  {
    this.context = context;
    this.device = device;
  }

  public void sendInviteStatus(String status, String id)
  {
    // Only the status is logged. The id and the device are not sent with it.
    AnalyticsTracker.logEvent("invite", status);
  }
}
