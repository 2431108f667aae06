/*
 * On submit, hides the keyboard, starts a background thread running DeviceSetupSubmitRunnable to
 * save the profile, and shows a non-cancelable progress dialog. DeviceSetupErrorRunnable and
 * DeviceSetupFinishRunnable dismiss that dialog once the save reports back.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.MapHelper;

/**
 * Listener for the submit button
 * 
 */
final class DeviceSetupSubmitListener implements View.OnClickListener {
    final DeviceSetup outer;

    DeviceSetupSubmitListener(DeviceSetup outer) {
        this.outer = outer;
    }
    
    
    @Override
    public final void onClick(View v) {
        MapHelper.hideKeyboard(outer.context, v.getWindowToken());
        // The save runs on its own thread so that the UI thread stays free while the dialog is
        // shown.
        final DeviceSetupSubmitRunnable runnable = new DeviceSetupSubmitRunnable(this);
        final Thread thread = new Thread(runnable);
        thread.start();
        outer.progressDialog = new ProgressDialog(outer.context);
        outer.progressDialog.setMessage(outer.getString(R.string.getting_data_from_server));
        outer.progressDialog.setTitle(outer.getString(R.string.app_name));
        // Both cancel options are off, so the user cannot dismiss the dialog while waiting for the
        // result.
        outer.progressDialog.setCancelable(false);
        outer.progressDialog.setCanceledOnTouchOutside(false);
        outer.progressDialog.show();
    }
}
