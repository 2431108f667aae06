package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.service.ServiceHolder;

/**
 * Asks the server to send the password of an account to its email. Posts event 1 when the
 * server accepted, event 2 otherwise.
 */
public final class RemoteCommandSync {

    private Context context;
    /**
     * Sent as given. It is null until setEmail is called.
     */
    private String email = null;

    public RemoteCommandSync(Context c) {
        this.context = c;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Sends on the caller's thread.
     */
    public void performSync() {
        boolean ok = false;
        try {
            SyncRequest request = new SyncRequest(context, "remoteCommandsURL", "recoverPassword");
            request.addParam("email", email);
            // Any reply the server answers with 200 counts as accepted; its content is not read.
            ok = request.execute() != null;
        } catch (Exception e) {
            Log.e(getClass().getName(), "Password request failed: " + e.getMessage());
        }
        // Fires after an exception too, then with event 2.
        ServiceHolder.sendEvent(ok ? 1 : 2);
    }
}
