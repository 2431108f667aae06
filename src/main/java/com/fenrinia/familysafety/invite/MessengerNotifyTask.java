/*
 * Posts a chat-message notification for a messenger event. The title is the dispatcher's token, or
 * the app name when that is null; the text is its userId; tapping opens Main. It shares
 * notification id 1 with the billing and web-view notifications, so it replaces whichever of them
 * is showing.
 */
package com.fenrinia.familysafety.invite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.Main;

final class MessengerNotifyTask implements Runnable
{
  final NotificationDispatcher owner;

  MessengerNotifyTask(NotificationDispatcher notificationdispatcher)
  {
    owner = notificationdispatcher;
  }

  @Override
  public void run()
  {
    NotificationManager manager = (NotificationManager)owner.context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder bldr = null;
    bldr = new NotificationCompat.Builder(owner.context);

    bldr.setContentText(owner.userId);
    String title = owner.token;
    if (title == null)
    {
      title = owner.context.getString(R.string.app_name);
    }
    bldr.setContentTitle(title);
    bldr.setSmallIcon(R.drawable.ic_status_msg);
    bldr.setWhen(System.currentTimeMillis());
    // The large icon is decoded from a resource on every run.
    bldr.setLargeIcon(BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.ic_tl_status));

    Intent notificationIntent = null;
    notificationIntent = new Intent(owner.context, Main.class);
    // Main is not kept on the back stack once the user leaves it.
    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    // Request code 1, its notification id: the alert notification's pending intent for Main has
    // request code 0, and either would otherwise take or cancel the other's.
    PendingIntent pi = PendingIntent.getActivity(owner.context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    bldr.setContentIntent(pi);

    bldr.setAutoCancel(true);

    Notification notification = bldr.build();

    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.defaults |= Notification.DEFAULT_LIGHTS;

    // This is an assignment rather than |=, so it overwrites any flags build() set and leaves only
    // auto-cancel.
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    manager.notify(1, notification);
  }
}
