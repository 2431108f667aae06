/*
 * Ends the sign-up progress state and starts DeviceSetup. Which extras it sends depends on whether
 * the user came through an invite.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;

final class LaunchDeviceSetupRunnable implements Runnable {
    final SignUp signUp;

    LaunchDeviceSetupRunnable(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public final void run() {
        // close progress dialog and fire intent for the next screen
        signUp.dismissProgress();
        final Intent intent = new Intent(signUp.context, DeviceSetup.class);
        // With an invite token, DeviceSetup receives the invited flag, destination name and
        // profile, and setupAlerts is false. Without a token, only setupAlerts is true.
        if (signUp.inviteToken != null) {
            intent.putExtra("invited", true);
            intent.putExtra("destName", signUp.destName);
            intent.putExtra("profile", signUp.profile);
            intent.putExtra("setupAlerts", false);
        } else {
            intent.putExtra("setupAlerts", true);
        }
        intent.putExtra("isSignUp", true);
        signUp.startActivityForResult(intent, signUp.requestCode);
        // Result code 1 is set for SignUp's own caller, while DeviceSetup is started for a result
        // under signUp.requestCode.
        signUp.setResult(1);
    }
}
