package com.fenrinia.familysafety.ui;

import android.view.View;

/**
 * Listens for a device setup input field to be cleared when focused.
 * 
 */
final class DeviceSetupFocusListener implements View.OnFocusChangeListener {
    final DeviceSetup outer;

    DeviceSetupFocusListener(DeviceSetup outer) {
        this.outer = outer;
    }
    
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // A set skipNextFocusChange absorbs exactly one focus change and is then reset.
        if (outer.skipNextFocusChange) {
            outer.skipNextFocusChange = false;
        } else {
            // Otherwise the first gain of focus clears the name, once.
            if (!outer.nameCleared && hasFocus) {
                outer.childNameField.setText("");
                outer.nameCleared = true;
            }
        }
    }
    
}
