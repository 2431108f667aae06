package com.brarinix.fenrinia.api.http;

import android.content.Context;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;

import org.json.JSONObject;

/**
 * Handle the result of a request
 */
public abstract class ResponseHandler implements Runnable {

    protected String jsonBody;
    protected Context context;
    protected SettingsStore preferences;

    /**
     * Constructor
     * 
     * Context must be added through the method
     * {@link ResponseHandler.setContext}
     */
    public ResponseHandler() {
    }

    /**
     * Set the context
     * 
     * @param c
     */
    public final void setContext(Context c) {
        // Preferences depend on the context. Until this runs, the token update in run fails, and
        // the saved token is left unchanged.
        this.context = c;
        this.preferences = SettingsFactory.create(context);
    }

    public final void setJsonBody(String json) {
        this.jsonBody = json;
    }

    /**
     * Stub method for protocol error
     */
    public void onProtocolError() {
        // Every error hook ends in onFinish, so subclasses can put shared cleanup there.
        onFinish();
    }

    /**
     * Stub method for Input/Output errors
     */
    public final void onIoError() {
        onFinish();
    }

    /**
     * Stub method for security issues
     */
    public void onAuthError() {
        onFinish();
    }

    /**
     * Stub method that executes after any error
     */
    public void onFinish() {
    }

    /**
     * Stub method for command errors
     */
    public void onCommandError() {
        onFinish();
    }

    /**
     * Stub method for successfull action
     */
    public void onSuccess() {
    }

    /**
     * Return the metadata body as JSON
     * 
     * @return
     */
    private JSONObject parseBody() {
        // A null body gives null. An unparseable body calls onFinish and gives an empty object.
        // The body is parsed again on every call, so onFinish can fire more than once per
        // response.
        JSONObject ret = null;

        if (jsonBody == null) {
            ret = null;
        }
        else {
            ret = new JSONObject();
            try {
                ret = new JSONObject(jsonBody);
            }
            catch (Exception e) {
                onFinish();
            }
        }

        return ret;
    }

    /**
     * Get the JSON part of the server response that
     * represents the result of the command
     * 
     * @return A JSONObject with the contents of the response's data field
     */
    protected final JSONObject getData() {
        JSONObject ret = null;
        try {
            JSONObject o = parseBody();
            // If the body was null, this throws, and the catch runs onFinish.
            if (o.has("data")) {
                ret = o.getJSONObject("data");
            }
        }
        catch (Exception e) {
            onFinish();
        }
        catch (StackOverflowError e) {
            onFinish();
        }

        return ret;
    }

    /**
     * Return the connection status code,
     * according to the server
     * 
     * @return
     */
    public final int getStatusCode() {
        // -1 means no body, an unparseable body, or no status.code field.
        int ret = -1;
        try {
            JSONObject o = parseBody();

            if (o.has("status") && o.getJSONObject("status").has("code")) {
                ret = o.getJSONObject("status").getInt("code");
            }

        }
        catch (Exception e) {
            // Unreadable status, -1 is returned
        }

        return ret;
    }

    /**
     * Return the connection status message,
     * according to the server
     * 
     * @return
     */
    private String getStatusMessage() {
        String ret = null;
        try {
            JSONObject o = parseBody();

            if (o.has("status") && o.getJSONObject("status").has("message")) {
                ret = o.getJSONObject("status").getString("message");
            }

        }
        catch (Exception e) {
            // Unreadable status, null is returned
        }

        return ret;
    }

    /**
     * Internal method to launch the action that the
     * post handling is implementing
     */
    @Override
    public void run() {
        try {
            JSONObject o = parseBody();
            // The token is replaced only when both key and timestamp are present and the timestamp
            // is not older than the saved one. With no saved time, 0 is used. An equal timestamp
            // also overwrites: 1500 replaces a saved 1500.
            if (o.has("token")) {
                if (o
                    .getJSONObject("token")
                    .has("key") && o.getJSONObject("token").has("timestamp")) {
                    String key = o.getJSONObject("token").getString("key");
                    int timestamp = o.getJSONObject("token").getInt("timestamp");

                    String savedTimeStamp = preferences.getSetting("httpTokenTime");
                    int saved = 0;
                    if (savedTimeStamp != null) {
                        // A saved time that is not a number throws here, and the saved token is
                        // kept.
                        saved = Integer.valueOf(savedTimeStamp);
                    }

                    if (timestamp >= saved) {
                        // This is a new one
                        preferences.putSetting("httpToken", key);
                        preferences.putSetting("httpTokenTime", String.valueOf(timestamp));
                    }

                }

            }
        }
        catch (Exception e) {
            // A missing or broken token leaves the saved one in place
        }

        boolean ok = false;
        if (jsonBody != null && parseBody().has("status")) {
            int code = getStatusCode();
            if (code != -1) {
                // Only 200 counts as success. 401 and 421 go to onAuthError. Any other code,
                // including -1 for a missing status, goes to onCommandError.
                if (code == 200) {
                    ok = true;
                }
                else if (code == 401 || code == 421) {
                    ok = false;
                }
                else {
                    ok = false;
                }
            }
        }

        if (ok) {
            onSuccess();
        }
        else {
            if (getStatusCode() == 401 || getStatusCode() == 421) {
                onAuthError();
            }
            else {
                onCommandError();
            }
        }

    }
}
