/*
 * Runs a blocking sign-up request and hands the integer result back through signUp.handler. There,
 * AuthResultRunnable passes the result to handleAuthResult.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class AuthRequestRunnable implements Runnable {
    final SignUp signUp;

    AuthRequestRunnable(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void run() {
        // Looper.prepare throws if the thread already has a Looper, so this must run on a thread
        // that has none.
        Looper.prepare();
        List invParams = new ArrayList();
        // Invite data is sent only when both token and code are present, token first. Otherwise
        // the list goes out empty.
        if (signUp.inviteCode != null && signUp.inviteToken != null) {
            invParams.add(signUp.inviteToken);
            invParams.add(signUp.inviteCode);
        }
        int retCode = signUp.authService.signUpWithResult(signUp.loginField.getText().toString(), signUp.passwordField
                .getText().toString(), invParams);
        signUp.handler.post(new AuthResultRunnable(this, retCode));
    }
}
