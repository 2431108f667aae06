/*
 * Text watcher that runs signUp.validateEmail after each edit of the field it watches. The before
 * and during callbacks do nothing, so validation always sees the finished text.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SignUpEmailWatcher implements TextWatcher {
    final SignUp signUp;

    SignUpEmailWatcher(SignUp context) {
        this.signUp = context;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        signUp.validateEmail();
    }
}
