/*
 * Validates the phone number field after each edit in the same way as the name watcher, but only
 * on devices with telephony. Without telephony the phone is always treated as valid, so this field
 * never blocks the next button there.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fenrinia.familysafety.general.MapHelper;

/**
 * Phone number validation listener for the DeviceSetup screen
 * 
 */
final class DeviceSetupPhoneWatcher implements TextWatcher {
    final DeviceSetup outer;

    DeviceSetupPhoneWatcher(DeviceSetup outer) {
        this.outer = outer;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        //we don't care
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //we don't care
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // Telephony is checked on every edit rather than once.
        if (MapHelper.hasTelephony(outer.context)) {
            // Example: "555" sets phoneValid true and hides the error; clearing the field sets it
            // false and shows the error.
            if (TextUtils.isEmpty(s.toString())) {
                outer.phoneValid = false;
                if (outer.phoneNumberError != null) {
                    outer.phoneNumberError.setVisibility(View.VISIBLE);
                }
            } else {
                outer.phoneValid = true;
                if (outer.phoneNumberError != null) {
                    outer.phoneNumberError.setVisibility(View.GONE);
                }
            }
            outer.updateNextButton();
        } else {
            // No error view is shown or hidden on this path; only the flag and the button are
            // updated.
            outer.phoneValid = true;
            outer.updateNextButton();
        }
    }
    
}
