/*
 * Text watcher that runs signUp.validateForm after each edit of the field it watches. The before
 * and during callbacks do nothing, so the form check always sees the finished text.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SignUpFormWatcher implements TextWatcher {
    final SignUp signUp;

    SignUpFormWatcher(SignUp context) {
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
        signUp.validateForm();
    }
}
