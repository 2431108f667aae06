/*
 * Shows the dispatcher's userId as a long toast, using the application context.
 */
package com.fenrinia.familysafety.invite;

import android.widget.Toast;

final class ToastTask implements Runnable
{
  final NotificationDispatcher owner;

  ToastTask(final NotificationDispatcher notificationdispatcher)
  {
    owner = notificationdispatcher;
  }

  public void run()
  {
    Toast.makeText(owner.context.getApplicationContext(), owner.userId, Toast.LENGTH_LONG).show();
  }
}
