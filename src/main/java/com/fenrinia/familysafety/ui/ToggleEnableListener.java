/*
 * Enables the sign-up submit button while the watched toggle is checked and disables it when the
 * toggle is unchecked.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

final class ToggleEnableListener implements CompoundButton.OnCheckedChangeListener {
    final SignUp signUp;

    ToggleEnableListener(SignUp context) {
        this.signUp = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Does nothing if submitButton has not been assigned yet, so an early check event is
        // ignored.
        if (signUp.submitButton != null) {
            if (isChecked) {
                signUp.submitButton.setEnabled(true);
            } else {
                signUp.submitButton.setEnabled(false);
            }
        }
    }
}
