/*
 * Focus handler that clears the retype-password hint while focus is gained and restores it on
 * blur, but only when the confirm field is still empty.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familylocator.R;

final class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    final SignUp signUp;

    PasswordFocusChangeListener(SignUp context) {
        this.signUp = context;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Always changes confirmPasswordField, whichever view v reports the focus change.
        if (hasFocus) {
            signUp.confirmPasswordField.setHint("");
        } else {
            if (signUp.confirmPasswordField.getText().length() <= 0) {
                signUp.confirmPasswordField.setHint(signUp.getResources().getString(R.string.retype_password));
            }
        }
    }
}
