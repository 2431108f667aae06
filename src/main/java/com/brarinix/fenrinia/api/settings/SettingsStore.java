package com.brarinix.fenrinia.api.settings;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.SettingDao;
import com.brarinix.fenrinia.api.notification.StoreFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Application settings, kept in the "settings" table. A key that has no row yet answers its
 * default below: the server addresses and the location parameters are read before anything
 * writes them.
 */
public class SettingsStore {
    /**
     * Base of every server address; the replacement server listens here.
     */
    private static final String serverBaseUrl = "http://127.0.0.1:8080/api/";

    private static final Map<String, String> defaults = new HashMap<String, String>();

    static {
        defaults.put("deviceSignupURL", serverBaseUrl + "signup");
        defaults.put("invitationsURL", serverBaseUrl + "invitations");
        defaults.put("devicesURL", serverBaseUrl + "devices");
        defaults.put("readingsURL", serverBaseUrl + "readings");
        defaults.put("alertsURL", serverBaseUrl + "alerts");
        defaults.put("occurrencesURL", serverBaseUrl + "occurrences");
        defaults.put("notificationsURL", serverBaseUrl + "notifications");
        defaults.put("activationsURL", serverBaseUrl + "activations");
        defaults.put("remoteCommandsURL", serverBaseUrl + "commands");
        defaults.put("imagesURL", serverBaseUrl + "images");
        // seconds
        defaults.put("locationAcquireInterval", "300");
        defaults.put("locationTimeout", "20");
        // metres
        defaults.put("locationAccuracyThreshold", "100");
        // seconds
        defaults.put("alertTriggerMinInterval", "120");
    }

    private Context context = null;

    SettingsStore(Context context) {
        this.context = context;
    }

    private SettingDao openDao() {
        SettingDao dao = null;
        try {
            dao = DaoProvider.getSettingDao(context);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not get DAO from factory");
        }
        return dao;
    }

    /**
     * Returns the stored value, else the default, else null.
     */
    public String getSetting(String key) {
        // A stored null value also falls back to the default.
        String value = openDao().findWhere(key).getValue();
        if (value == null) {
            value = defaults.get(key);
        }
        return value;
    }

    /**
     * A null key or value is ignored.
     */
    public void putSetting(String key, String value) {
        openDao().put(key, value);
    }

    /**
     * Brings what the server holds for this account up to date (messages, readings, alerts).
     */
    public void refresh() {
        // Runs the whole sync, alerts included, on the caller's thread and blocks until the server
        // answers.
        StoreFactory.createStore(context).getAll();
    }
}
