/*
 * Worker-thread body that sends the password recovery request for the given email through
 * RemoteCommandSync, off the UI thread.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.sync.RemoteCommandSync;

/**
 * This is the thread that does the password recovery request
 */
final class ForgotPasswordRequestRunnable implements Runnable {
    final ForgotPasswordClickListener outer;
    final String email;
    
    ForgotPasswordRequestRunnable(ForgotPasswordClickListener outer, String email) {
        this.outer = outer;
        this.email = email;
    }
    
    
    @Override
    public final void run() {
        // Gives this thread a Looper, which Android requires before a Handler can be created on
        // it.
        Looper.prepare();
        final RemoteCommandSync sync = new RemoteCommandSync(outer.outer.context);
        sync.setEmail(email);
        sync.performSync();
    }
}
