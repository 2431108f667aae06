/*
 * Tracks whether the device name field is non-empty. After each edit it sets nameValid, shows or
 * hides the name error view, and asks the screen to recompute its next button.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Name validation listener for the DeviceSetup screen
 * 
 */
final class DeviceSetupNameWatcher implements TextWatcher {
    final DeviceSetup outer;

    DeviceSetupNameWatcher(DeviceSetup outer) {
        this.outer = outer;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // not using this
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not using this
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only emptiness is checked, so "   " counts as a valid name while "" does not.
        if (TextUtils.isEmpty(s.toString())) {
            outer.nameValid = false;
            // The error view may be absent, so it is only toggled when present.
            if (outer.phoneNameError != null) {
                outer.phoneNameError.setVisibility(View.VISIBLE);
            }
        } else {
            outer.nameValid = true;
            if (outer.phoneNameError != null) {
                outer.phoneNameError.setVisibility(View.GONE);
            }
        }
        // Called in both branches, so the button always reflects the latest name state.
        outer.updateNextButton();
    }

}
