/*
 * Opens WebViewActivity directly at the URL held in the dispatcher's email field. It uses a new
 * task because the start does not come from an activity.
 */
package com.fenrinia.familysafety.invite;

import android.content.Intent;

import com.fenrinia.familysafety.ui.WebViewActivity;

final class WebViewOpenTask
    implements Runnable
{

  WebViewOpenTask(NotificationDispatcher notificationdispatcher)
  {
    owner = notificationdispatcher;
  }

  public void run()
  {
    Intent intent = new Intent(owner.context, WebViewActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("url", owner.email);
    owner.context.startActivity(intent);
  }

  final NotificationDispatcher owner;
}
