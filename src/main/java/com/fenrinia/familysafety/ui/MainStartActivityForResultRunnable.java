/*
 * Starts an activity for result from the stored fragment rather than from the activity, so the
 * result is delivered to that fragment.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

final class MainStartActivityForResultRunnable implements Runnable {
    final Main main;
    final Fragment fragment;
    final Intent intent;
    final int requestCode;

    MainStartActivityForResultRunnable(Main main, Fragment fragment,
            Intent intent, int requestCode) {
        this.main = main;
        this.fragment = fragment;
        this.intent = intent;
        this.requestCode = 100;
    }

    @Override
    public final void run() {
        fragment.startActivityForResult(intent, requestCode);
    }
}
