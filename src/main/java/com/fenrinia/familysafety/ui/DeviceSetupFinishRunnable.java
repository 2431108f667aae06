package com.fenrinia.familysafety.ui;

/**
 * Changes the screen after the save was successful on the server.
 * 
 */
final class DeviceSetupFinishRunnable implements Runnable {
    final DeviceSetup outer;

    DeviceSetupFinishRunnable(DeviceSetup outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        // Null check covers a dialog that was never created.
        if (outer.progressDialog != null) {
            outer.progressDialog.dismiss();
        }
        DeviceSetup.navigateNext(outer);
    }
}
