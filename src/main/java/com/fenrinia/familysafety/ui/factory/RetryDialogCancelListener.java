/*
 * Cancel button of the error dialog from DevicesErrorDialogRunnable: closes the dialog and quits
 * this thread's looper without retrying, so the blocked run() returns.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;
import android.os.Looper;

final class RetryDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final DevicesErrorDialogRunnable parent;

  RetryDialogCancelListener(DevicesErrorDialogRunnable paramDevicesErrorDialogRunnable)
  {
    this.parent = paramDevicesErrorDialogRunnable;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    Looper.myLooper().quit();
  }
}
