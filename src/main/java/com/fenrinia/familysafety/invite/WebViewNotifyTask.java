/*
 * Posts a notification titled with the dispatcher's token and showing its userId. Tapping it opens
 * WebViewActivity at the URL held in the email field. It uses the older Notification API and id 1,
 * so it replaces any messenger or billing notification that is showing.
 */
package com.fenrinia.familysafety.invite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.WebViewActivity;

final class WebViewNotifyTask implements Runnable
{
  final NotificationDispatcher owner;

  WebViewNotifyTask(NotificationDispatcher notificationdispatcher)
  {
    owner = notificationdispatcher;
  }

  public void run()
  {
    owner.context.getApplicationContext();
    NotificationManager manager = (NotificationManager)owner.context.getSystemService(Context.NOTIFICATION_SERVICE);
    String notificationText = owner.context.getString(R.string.app_name);
    long when = System.currentTimeMillis();
    // The ticker text is always the app name, not the token.
    Notification notification = new Notification(R.drawable.launcher, notificationText, when);

    Intent intent = new Intent(owner.context, WebViewActivity.class);
    intent.putExtra("url", owner.email);
    // An earlier notification's pending intent takes this one's url.
    PendingIntent contentIntent = PendingIntent.getActivity(owner.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    notification.setLatestEventInfo(owner.context, owner.token, owner.userId, contentIntent);

    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    manager.notify(1, notification);
  }
}
