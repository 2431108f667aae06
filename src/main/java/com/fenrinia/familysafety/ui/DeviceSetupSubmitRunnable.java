/*
 * Worker-thread body that copies the form into the screen's profile, stores the profile in the
 * session, registers the save result callbacks and submits the session.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.ZmApplication;

/**
 * Thread that saves the user's form info
 * 
 */
final class DeviceSetupSubmitRunnable implements Runnable {
    final DeviceSetupSubmitListener outer;

    DeviceSetupSubmitRunnable(DeviceSetupSubmitListener outer) {
        this.outer = outer;
    }
    
    @Override
    public final void run() {
        // Gives this worker thread a Looper, which Android requires before a Handler can be
        // created on it.
        Looper.prepare();
        final String name = outer.outer.childNameField.getText().toString();
        outer.outer.profile.setName(name);
        // The invited check comes first: an invited user gets profileType even during sign-up, a
        // non-invited sign-up becomes "admin", and all other users take the type selected in the
        // spinner.
        if (outer.outer.invited) {
            outer.outer.profile.setType(outer.outer.profileType);
        } else if (!outer.outer.isSignUp) {
            final String deviceType = (String) outer.outer.deviceTypeSpinner.getItemAtPosition(outer.outer.deviceTypeSpinner.getSelectedItemPosition());
            outer.outer.profile.setType(deviceType);
        } else {
            outer.outer.profile.setType("admin");
        }
        // The phone number is only copied on telephony devices, matching DeviceSetupPhoneWatcher,
        // which skips phone validation elsewhere.
        if (MapHelper.hasTelephony(outer.outer.context)) {
            final String phoneText = outer.outer.phoneNumberField.getText().toString();
            outer.outer.profile.setPhoneNumber(phoneText);
        }
        outer.outer.session.saveItem(outer.outer.profile);
        // Both result callbacks are registered before submit() is called.
        ZmApplication.setProfileErrorTask(outer.outer.saveErrorTask);
        ZmApplication.setProfileSavedTask(outer.outer.saveSuccessTask);
        outer.outer.session.submit();
    }
}
