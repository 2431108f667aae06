/*
 * Dialog button handler that closes the dialog and returns input focus to the sign-up password
 * field, leaving its text as it is.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissFocusSecondFieldListener implements DialogInterface.OnClickListener {
    final SignUp signUp;

    DismissFocusSecondFieldListener(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        signUp.passwordField.requestFocus();
    }
}
