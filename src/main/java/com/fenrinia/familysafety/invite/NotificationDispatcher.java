/*
 * Receives events through its override of Config.reset and routes them, by label and ignoring
 * case, to a task posted on the main looper. The tasks show a toast, open a dialog or a web view,
 * post a web-view or messenger notification, or show the billing reminder. They read token, userId
 * and email from this object when they run, after reset has returned, so values changed in between
 * are what they see.
 */
package com.fenrinia.familysafety.invite;

import android.os.Handler;
import android.os.Looper;

import com.brarinix.fenrinia.api.notification.Config;
import com.fenrinia.familysafety.general.ZmApplication;

final public class NotificationDispatcher extends Config
{
  /**
   * One switch shared by the messenger route and the custom-activity billing route.
   */
  private static boolean messengerEnabled = true;

  ZmApplication context;

  public NotificationDispatcher(ZmApplication context)
  {
    this.context = context;
  }

  @Override
  public void reset()
  {
    // A null label does nothing.
    if (label == null)
    {

    }
    else if (label.equalsIgnoreCase("device-toast"))
    {
      this.getClass().getName();
      new Handler(Looper.getMainLooper()).post(new ToastTask(this));
    }
    else if (label.equalsIgnoreCase("device-dialog"))
    {
      this.getClass().getName();
      new Handler(Looper.getMainLooper()).post(new DialogOpenTask(this));
    }
    else if (label.equalsIgnoreCase("device-webview"))
    {
      this.getClass().getName();
      new Handler(Looper.getMainLooper()).post(new WebViewOpenTask(this));
    }
    else if (label.equalsIgnoreCase("device-notification"))
    {
      this.getClass().getName();
      new Handler(Looper.getMainLooper()).post(new WebViewNotifyTask(this));
    }
    else if (label.equalsIgnoreCase("device-messenger"))
    {
      // Messenger notifications are posted only while the app is not in the foreground.
      if (messengerEnabled
          && !ZmApplication.isInForeground())
      {
        new Handler(Looper.getMainLooper()).post(new MessengerNotifyTask(this));
      }
      else
      {
        this.getClass().getName();
      }
    }
    else if (label.equalsIgnoreCase("device-customactivity"))
    {
      this.getClass().getName();
      // The billing reminder is gated by the same messengerEnabled switch.
      if (!messengerEnabled)
      {
        this.getClass().getName();
      }
      else
      {
        new Handler(Looper.getMainLooper()).post(new FortumoNotifyTask(this));
      }
    }
    else
    {
      this.getClass().getName();
    }
  }
}
