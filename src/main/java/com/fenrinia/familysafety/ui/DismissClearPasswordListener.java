/*
 * Dialog button handler that closes the dialog, empties the confirm-password field and moves focus
 * to it so the user can type the value again.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissClearPasswordListener implements DialogInterface.OnClickListener {
    final SignUp signUp;

    DismissClearPasswordListener(SignUp context) {
        this.signUp = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        signUp.confirmPasswordField.setText("");
        signUp.confirmPasswordField.requestFocus();
    }
}
