/*
 * Starts the callback-based sign-up with the login and password texts, the invite token and code,
 * and the four outcome runnables held by SignUp.
 */
package com.fenrinia.familysafety.ui;

import java.util.ArrayList;
import java.util.List;

final class SubmitRunnable implements Runnable {
    final DeferredSubmitRunnable parent;

    SubmitRunnable(DeferredSubmitRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Unlike AuthRequestRunnable, this adds both invite values even when they are null, token
        // first and then code.
        List invParams = new ArrayList();
        invParams.add(parent.signUp.inviteToken);
        invParams.add(parent.signUp.inviteCode);

        parent.signUp.authService.signUp(parent.signUp.loginField.getText().toString(),
                parent.signUp.passwordField.getText().toString(), invParams, parent.signUp.onSuccessRunnable,
                parent.signUp.onFailureRunnable, parent.signUp.onNoFreeSlotsRunnable, parent.signUp.onConnectionErrorRunnable);
    }
}
