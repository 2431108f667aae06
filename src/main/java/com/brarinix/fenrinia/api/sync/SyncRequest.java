package com.brarinix.fenrinia.api.sync;

import android.content.Context;

import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.http.HttpRequest;
import com.brarinix.fenrinia.api.http.HttpRequestFactory;
import com.brarinix.fenrinia.api.http.ResponseHandler;
import com.brarinix.fenrinia.api.settings.SettingsFactory;

import org.json.JSONObject;

/**
 * One request to the server address held in a setting, sent on the caller's thread. The answer
 * is the reply's data object when the server says 200, else null.
 */
public final class SyncRequest extends ResponseHandler {

    private HttpRequest request;
    private JSONObject result = null;

    /**
     * @param c
     *      the application context.
     * @param urlKey
     *      the setting that holds the address, e.g. "devicesURL".
     * @param command
     *      sent as the "cmd" parameter.
     */
    public SyncRequest(Context c, String urlKey, String command) throws DaoException {
        request = HttpRequestFactory.create(c, SettingsFactory.create(c).getSetting(urlKey));
        request.setHandler(this);
        // Added first, before any parameter from addParam.
        request.addParam("cmd", command);
    }

    public void addParam(String param, String value) {
        request.addParam(param, value);
    }

    /**
     * Sends and waits for the reply.
     *
     * @return the reply's data, or null on any error
     */
    public JSONObject execute() {
        // Cleared first, so a failed send returns null rather than an earlier reply.
        result = null;
        // send returns only after the handler has run, so onSuccess has already set result by the
        // next line.
        request.send();
        return result;
    }

    /**
     * A reply that arrives after this is not read.
     */
    public void cancel() {
        request.cancel();
    }

    @Override
    public void onSuccess() {
        // Any outcome that does not reach this call leaves result null.
        result = getData();
    }
}
