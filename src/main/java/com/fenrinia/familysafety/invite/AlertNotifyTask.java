/*
 * Runs on the main looper after AlertNotifier has filled its fields. It turns them into a
 * notification with sound, vibration and lights under id 2, replacing any earlier one with that
 * id. It then stores the current epoch second as the last notification time, which the notifier's
 * check compares later trips against.
 */
package com.fenrinia.familysafety.invite;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;

import java.util.Calendar;

final class AlertNotifyTask implements Runnable
{
  final AlertNotifier owner;

  AlertNotifyTask(AlertNotifier alertnotifier)
  {
    owner = alertnotifier;
  }

  public void run()
  {
    owner.context.getApplicationContext();
    NotificationManager manager = (NotificationManager)owner.context.getSystemService(Context.NOTIFICATION_SERVICE);

    if(owner.title == null)
    {
      // A missing title falls back to the app name; contentText has no fallback and may be null.
      owner.title = owner.context.getString(R.string.app_name);
    }

    NotificationCompat.Builder bldr = null;
    bldr = new NotificationCompat.Builder(owner.context);

    bldr.setContentText(owner.contentText);
    bldr.setContentTitle(owner.title);
    bldr.setSmallIcon(owner.iconRes);
    bldr.setLargeIcon(owner.largeIcon);
    bldr.setContentIntent(owner.contentIntent);
    bldr.setWhen(owner.when);
    bldr.setNumber(owner.number);
    bldr.setAutoCancel(true);

    Notification notification = bldr.build();

    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.defaults |= Notification.DEFAULT_LIGHTS;

    // Id 2 keeps this apart from the id 1 used by the messenger, billing and web-view
    // notifications.
    manager.notify(2, notification);
    int dt = Utils.epochSeconds(Calendar.getInstance());
    owner.prefs.putSetting("uiLastAlertOccurNotificationTime", "" + dt);
  }
}
