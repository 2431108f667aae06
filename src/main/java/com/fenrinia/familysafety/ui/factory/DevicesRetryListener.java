/*
 * Retry button of the error dialog built by DevicesErrorDialogRunnable: repeats the request's last
 * call, closes the dialog and quits the looper that run() is blocked on.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;
import android.os.Looper;

final class DevicesRetryListener
  implements DialogInterface.OnClickListener
{
  final DevicesErrorDialogRunnable parent;

  DevicesRetryListener(DevicesErrorDialogRunnable paramDevicesErrorDialogRunnable)
  {
    this.parent = paramDevicesErrorDialogRunnable;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.parent.devicesList.request.retryLast();
    paramDialogInterface.dismiss();
    // The click arrives on the thread that built the dialog, so myLooper() is the one prepared
    // there.
    Looper.myLooper().quit();
  }
}
