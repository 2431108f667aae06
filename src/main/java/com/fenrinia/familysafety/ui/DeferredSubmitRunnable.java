/*
 * Posts a SubmitRunnable to signUp.handler, so the sign-up call runs on the handler's thread
 * instead of the caller's.
 */
package com.fenrinia.familysafety.ui;

final class DeferredSubmitRunnable implements Runnable {
    final SignUp signUp;

    DeferredSubmitRunnable(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void run() {
        signUp.handler.post(new SubmitRunnable(this));
    }
}
