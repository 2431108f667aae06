/*
 * Carries an authentication return code from AuthRequestRunnable to the handler's thread and
 * passes it unchanged to SignUp.handleAuthResult.
 */
package com.fenrinia.familysafety.ui;

final class AuthResultRunnable implements Runnable {
    final AuthRequestRunnable runnable;
    final int result;

    AuthResultRunnable(AuthRequestRunnable runnable, int result) {
        this.runnable = runnable;
        this.result = result;
    }

    @Override
    public final void run() {
        runnable.signUp.handleAuthResult(result);
    }
}
