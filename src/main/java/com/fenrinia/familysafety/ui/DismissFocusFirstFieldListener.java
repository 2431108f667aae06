/*
 * Dialog button handler that closes the dialog and returns input focus to the sign-up login field.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissFocusFirstFieldListener implements DialogInterface.OnClickListener {
    final SignUp signUp;

    DismissFocusFirstFieldListener(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        signUp.loginField.requestFocus();
    }
}
