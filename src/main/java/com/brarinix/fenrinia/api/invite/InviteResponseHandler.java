package com.brarinix.fenrinia.api.invite;

import android.os.Handler;
import android.os.Looper;

import com.brarinix.fenrinia.api.http.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle the JSON response from the server
 */
final class InviteResponseHandler extends ResponseHandler {

    final InviteManager manager;

    /**
     * Constructor
     * @param inviteManager
     *      the {@link InviteManager} object of the parent.
     */
    InviteResponseHandler(final InviteManager inviteManager) {
        this.manager = inviteManager;
    }

    /**
     * This method will be called if there is a success from server.
     */
    @Override
    public final void onSuccess() {
        super.onSuccess();

        // A response without data.status is handled as a code ("i") response.
        String status = "i";

        // Read the data field of the response
        JSONObject data = this.getData();

        // Callbacks are posted to the main looper, because this method runs on the request thread.
        Handler handler = new Handler(Looper.getMainLooper());

        try {
            if (data.has("status")) {
                status = data.getString("status");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        if (status.equals("v")) {
            // An invite is validated, call the status based callback
            try {
                if (data.has("profile")) {
                    // The manager fields are set before the callback is posted, so the callback
                    // sees the new values.
                    manager.profile = data.getString("profile");
                }
                if (data.has("destName")) {
                    manager.destName = data.getString("destName");
                }
                if (data.has("sender")) {
                    manager.sender = data.getString("sender");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            // Signal we have an invite
            if (manager.statusCallback != null) {
                handler.post(manager.statusCallback);
            }
        }
        else if (status.equals("r")) {
            // data will have the result set for the user rejection
            manager.resultJson = data.toString();

            if (manager.statusCallback != null) {
                handler.post(manager.statusCallback);
            }
        }
        else if (status.equals("l")) {
            // Data will have the result set for the inviter
            manager.resultJson = data.toString();

            if (manager.statusCallback != null) {
                handler.post(manager.statusCallback);
            }

        }
        else if (status.equals("i")) {
            try {
                if (data.has("code")) {
                    manager.code = data.getString("code");

                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            if (manager.codeCallback != null) {
                handler.post(manager.codeCallback);
            }

        }
        else if (status.equals("n") || status.equals("e")) {
            // New invite was sent, or an existing one re-sent ("e"), call the invite sent callback
            try {
                // Extract the new session id
                if (data.has((String) manager.fieldNameMap.get("inviteToken"))) {
                    // The session id is read from the "token" key, through the inviteToken
                    // mapping.
                    manager.setSessionId(data.getString((String) manager.fieldNameMap
                        .get("inviteToken")));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            // Signal invite sent
            if (manager.inviteSentCallback != null) {
                handler.post(manager.inviteSentCallback);
            }
        }
    }

    /**
     * This method will be called if there is an AUTH error from server.
     */
    @Override
    public final void onAuthError() {
        // The onFinish that follows keeps this type.
        manager.errorType = manager.authType;
        super.onAuthError();
    }

    /**
     * This method will be called if there is a http protocol error from server.
     */
    @Override
    public final void onProtocolError() {
        // The onFinish that follows keeps this type.
        manager.errorType = manager.httpType;
        super.onProtocolError();
    }

    /**
     * This method will be called if there is a command error.
     */
    @Override
    public final void onCommandError() {
        // The onFinish that follows keeps this type.
        manager.errorType = manager.cmdType;
        super.onCommandError();
    }

    /**
     * This method will be called if there is any error.
     */
    @Override
    public final void onFinish() {
        // This also runs when parseBody fails, possibly more than once for a single response. An
        // error without a kind of its own, such as an input/output error, is errType.
        if (manager.errorType == null) {
            manager.errorType = manager.errType;
        }
        super.onFinish();

        // Signal the error on the current thread
        if (manager.errorCallback != null) {
            // Unlike the success callbacks, this runs directly on the calling thread. It is
            // skipped only when the server status is 200. A missing status (-1) still triggers it.
            if (this.getStatusCode() != 200) {
                manager.errorCallback.run();
            }
        }

    }
}
