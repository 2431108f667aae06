package com.brarinix.fenrinia.api.store;

import com.brarinix.fenrinia.api.http.ResponseHandler;
import com.brarinix.fenrinia.api.service.ServiceHolder;

import org.json.JSONObject;

/**
 * Reply to DataStore.submit: the server's copy of this device is stored, then event 5 (profile
 * saved) or 6 (profile not saved) is posted.
 */
final class ProfileSubmitHandler extends ResponseHandler {
    static final int profileSavedEvent = 5;
    static final int profileErrorEvent = 6;

    private final DataStore store;

    ProfileSubmitHandler(DataStore store) {
        this.store = store;
    }

    @Override
    public void onSuccess() {
        // A reply without device still posts event 5; the stored device is keyed by this phone's
        // deviceId setting.
        JSONObject device = getData().optJSONObject("device");
        if (device != null) {
            store.saveData(preferences.getSetting("deviceId"), device);
        }
        ServiceHolder.sendEvent(profileSavedEvent);
    }

    @Override
    public void onFinish() {
        ServiceHolder.sendEvent(profileErrorEvent);
    }
}
