/*
 * Shows a billing reminder notification only when the dispatcher's token matches the reminder
 * token checked below; any other token does nothing. Tapping it opens GatewaysListActivity with
 * paymentGateway 3. It uses the older Notification constructor and setLatestEventInfo. Its id 1 is
 * shared with the messenger and web-view notifications, so each replaces whichever of them is
 * showing.
 */
package com.fenrinia.familysafety.invite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.payment.GatewaysListActivity;

final class FortumoNotifyTask implements Runnable
{
  final NotificationDispatcher owner;

  FortumoNotifyTask(NotificationDispatcher notificationdispatcher)
  {
    owner = notificationdispatcher;
  }

  public void run()
  {
    owner.context.getApplicationContext();
    NotificationManager manager = (NotificationManager)owner.context.getSystemService(Context.NOTIFICATION_SERVICE);
    final String notificationText = owner.context.getString(R.string.fortumoBillingTitle);
    final long when = System.currentTimeMillis();

    Notification notification = new Notification(R.drawable.launcher, notificationText, when);

    // The match is exact and case-sensitive; a null token throws here.
    if (owner.token.compareTo("remindUserToPayWithFortumo") == 0)
    {
      Intent intent = new Intent(owner.context, GatewaysListActivity.class);
      intent.putExtra("paymentGateway", 3);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      // Request code 0 with FLAG_UPDATE_CURRENT: an existing pending intent for the same activity
      // gets these extras instead of a new one being made.
      PendingIntent contentIntent = PendingIntent.getActivity(owner.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      notification.setLatestEventInfo(owner.context, owner.context.getString(R.string.fortumoBillingTitle),
          owner.context.getString(R.string.fortumoBillingMessage), contentIntent);

      notification.defaults |= Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;
      notification.defaults |= Notification.DEFAULT_LIGHTS;
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      manager.notify(1, notification);

      this.getClass().getName();
    }
    else
    {
      this.getClass().getName();
    }
  }
}
