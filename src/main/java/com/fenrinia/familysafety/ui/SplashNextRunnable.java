/*
 * Runnable that only calls screen.openGooglePlayInvite when it runs.
 */
package com.fenrinia.familysafety.ui;

final class SplashNextRunnable implements Runnable {
    final SplashScreen screen;

    SplashNextRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.openGooglePlayInvite();
    }
}
