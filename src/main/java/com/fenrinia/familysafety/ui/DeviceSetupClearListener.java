package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Clears a device setup input field the first time it is clicked.
 * 
 */
final class DeviceSetupClearListener implements View.OnClickListener {
    final DeviceSetup outer;

    DeviceSetupClearListener(DeviceSetup outer) {
        this.outer = outer;
    }
    
    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Only the first click clears the name; setting nameCleared stops both this and the focus
        // listener from clearing again.
        if (!outer.nameCleared) {
            outer.childNameField.setText("");
            outer.skipNextFocusChange = false;
            outer.nameCleared = true;
        }
    }
    
}
