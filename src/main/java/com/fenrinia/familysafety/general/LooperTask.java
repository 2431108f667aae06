package com.fenrinia.familysafety.general;

import android.os.Looper;

import com.brarinix.fenrinia.api.notification.StoreFactory;

/**
 * Runs on a fresh thread. Looper.prepare lets code here create Handlers, but loop() is not called.
 */
final class LooperTask
    implements Runnable
{
    final SignInManager signInManager;

    LooperTask(SignInManager signInManager)
    {
        super();
        this.signInManager = signInManager;
    }

    @Override
    public final void run()
    {
        Looper.prepare();
        
        StoreFactory.createStore(SignInManager.context).getAll();
    }
}
