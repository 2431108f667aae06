/*
 * Starts the given intent, except that an intent whose target class name ends with
 * ".SettingsScreen" goes through a PasswordDialog created with "configScreen", which requests
 * access instead of starting the activity here.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;

import com.fenrinia.familysafety.ui.factory.PasswordDialog;

final class MainSettingsOrIntentRunnable implements Runnable {
    final Main main;
    final Intent intent;

    MainSettingsOrIntentRunnable(Main main, Intent intent) {
        this.main = main;
        this.intent = intent;
    }

    @Override
    public final void run() {
        if (intent.getComponent().getClassName()
                .endsWith(".SettingsScreen")) {
            final PasswordDialog dialog = new PasswordDialog(main.context, "configScreen");
            dialog.requestAccess();
        } else {
            main.startActivity(intent);
        }
    }
}
