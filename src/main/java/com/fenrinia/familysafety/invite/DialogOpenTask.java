/*
 * Opens ZmDialogActivity with the dispatcher's token as its title and its userId as its message.
 * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the dispatcher's context, not from
 * an activity.
 */
package com.fenrinia.familysafety.invite;

import android.content.Intent;

import com.fenrinia.familysafety.ui.ZmDialogActivity;

final class DialogOpenTask
    implements Runnable
{

  DialogOpenTask(NotificationDispatcher notificationdispatcher)
  {
    owner = notificationdispatcher;
  }

  public void run()
  {
    Intent intent = new Intent(owner.context, ZmDialogActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(ZmDialogActivity.titleExtra, owner.token);
    intent.putExtra(ZmDialogActivity.messageExtra, owner.userId);
    owner.context.startActivity(intent);
  }

  final NotificationDispatcher owner;
}
