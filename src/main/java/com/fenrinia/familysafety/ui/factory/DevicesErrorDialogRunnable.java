/*
 * Shows a blocking connection-error dialog on a background thread: it closes any open remove
 * dialog, builds a non-cancelable Retry/Cancel dialog and runs a message loop so the dialog can
 * work. DevicesRetryListener and RetryDialogCancelListener each quit that loop, which lets run()
 * return; Retry first repeats the request's last call.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.AlertDialog;
import android.os.Looper;

import com.fenrinia.familylocator.R;

final class DevicesErrorDialogRunnable
  implements Runnable
{
  final DevicesList devicesList;

  DevicesErrorDialogRunnable(DevicesList paramDevicesList)
  {
    this.devicesList = paramDevicesList;
  }

  @Override
  public final void run()
  {
    // Runs on the request thread, which gets a message loop for the dialog until Retry or Cancel
    // quits it.
    Looper.prepare();
    if ((this.devicesList.removeDialog != null) && (this.devicesList.removeDialog.isShowing()))
      this.devicesList.removeDialog.dismiss();
    // setCancelable(false) leaves the two buttons as the only way out, and both quit the loop
    // below; without that quit run() would never return.
    new AlertDialog.Builder(this.devicesList.context).setTitle(this.devicesList.getResources().getString(R.string.signin_conn_error_title)).setMessage(this.devicesList.getResources().getString(R.string.no_error_getting_info_for_date)).setCancelable(false).setPositiveButton(this.devicesList.getResources().getString(R.string.retry), new DevicesRetryListener(this)).setNegativeButton(this.devicesList.getResources().getString(R.string.cancel), new RetryDialogCancelListener(this)).create().show();
    // Looper.prepare above throws if the thread already has a Looper, so each run needs a thread
    // that starts without one.
    Looper.loop();
  }
}
