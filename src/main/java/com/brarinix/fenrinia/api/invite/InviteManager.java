package com.brarinix.fenrinia.api.invite;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.http.HttpRequest;
import com.brarinix.fenrinia.api.http.HttpRequestFactory;
import com.brarinix.fenrinia.api.http.JsonParams;
import com.brarinix.fenrinia.api.http.ResponseHandler;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A manager class for invite service.
 */
public final class InviteManager implements InviteService {
    private String sessionId;

    HttpRequest request = null;
    private Context context = null;
    private List params;
    private String command;
    HashMap fieldNameMap;
    /**
     * Each manager keeps its own callbacks, and its response handler reads them from here.
     */
    Runnable inviteSentCallback = null;
    Runnable statusCallback = null;
    Runnable codeCallback = null;
    Runnable errorCallback = null;

    // Types of server errors
    public final String authType = "auth";
    public final String cmdType = "cmd";
    public final String errType = "err";
    public final String httpType = "http";
    /**
     * Set by the response handler to the kind of the last request's error: authType, cmdType or
     * httpType, else errType. Each send clears it.
     */
    String errorType = null;

    // Commands
    private final String createCommand = "create";
    private final String validateCommand = "validate";
    /**
     * These are written on the request thread by the response handler and read through the
     * getters.
     */
    String code;
    String profile;
    String destName;
    String sender;
    private SettingsStore preferences;
    String resultJson;

    /**
     * Constructor.
     * @param c
     *      the application context.
     * @param sCb
     *      the callback used for handling invite sent event.
     * @param stCb
     *      the callback used for handling invite status event
     * @param cCb
     *      the callback used for handling event about code generation
     * @param eCb
     *      the callback used for handling error event.
     */
    public InviteManager(final Context c, final Runnable sCb, final Runnable stCb,
        final Runnable cCb, final Runnable eCb) {
        context = c;
        inviteSentCallback = sCb;
        statusCallback = stCb;
        codeCallback = cCb;
        errorCallback = eCb;
        
        errorType = null;
        // Starts with no command, so retryLast does nothing until a create or validate call.
        setCommand(null, null);
        preferences = SettingsFactory.create(context);

        // Map of the field names on the Java object to the JSON names
        fieldNameMap = new HashMap();
        // The map works both ways. "inviteCode" is sent as "phone" and "inviteToken" as "token",
        // and the reverse holds for contact pairs named "phone" and "token".
        fieldNameMap.put("inviteCode", "phone");
        fieldNameMap.put("inviteToken", "token");
        fieldNameMap.put("phone", "inviteCode");
        fieldNameMap.put("token", "inviteToken");

        // Initialize request object
        initRequest();
    }

    /**
     * Returns the session id.
     * @return session id.
     */
    public final String getSessionId() {
        return this.sessionId;
    }

    /**
     * Sets the session id.
     * @param sessionId
     *          the sessionId.
     */
    public final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Resend the last failed request
     */
    public final void retryLast() {
        // Only create and validate are repeated, using the params saved by setCommand. A retried
        // create is sent with the status it was saved with.
        if (command != null) {
            if (command.equals(createCommand)) {
                createInviteWithStatus(
                    getParam("destName"),
                    getParam("email"),
                    getParam("invitePhoneNumber"),
                    getParam("profile"),
                    getParam("status"));
            }
            else if (command.equals(validateCommand)) {
                validateInvite(getParam("inviteCode"), getParam("inviteToken"));
            }
        }
    }

    /**
     * Validate and invite code/token pair
     * @param inviteCode
     *      the invite code.
     * @param inviteToken
     *      the invite token.
     */
    public final void validateInvite(final String inviteCode, final String inviteToken) {
        // Both values must be non-null and at least 4 characters long. Otherwise nothing is sent
        // and no callback fires.
        if (inviteCode != null && inviteToken != null) {
            if ((inviteCode.length() >= 4) && (inviteToken.length() >= 4)) {
                List params = new ArrayList();
                params.add(new BasicNameValuePair("inviteCode", inviteCode));
                params.add(new BasicNameValuePair("inviteToken", inviteToken));
                // The command is saved before sending, so retryLast can repeat it.
                setCommand(validateCommand, params);

                // Set the JSON
                JsonParams parms = new JsonParams();
                // These go out under the keys "token" and "phone".
                parms.putString((String) fieldNameMap.get("inviteToken"), inviteToken);
                parms.putString((String) fieldNameMap.get("inviteCode"), inviteCode);

                // "GET" is only the value of the cmd param. The request itself is always a form
                // POST.
                sendRequest(parms, "GET");
            }
        }
    }

    /**
     * Send an invite to a list of pending contacts
     * this call will add said contacts to a pending
     * status in the server that can be removed/canceled
     * using the accept invite API
     * 
     * @param pendingContacts
     *            List of NameValuePair[] pairs named inviteCode and inviteToken, sent as
     *            phone and token
     */
    public final void inviteContacts(final List pendingContacts) {
        // A null list throws. An empty list sends nothing.
        if (!pendingContacts.isEmpty()) {
            JSONArray names = new JSONArray();
            // Set the JSON
            JsonParams parms = new JsonParams();

            // Add the Invite to the list
            Iterator<NameValuePair[]> i = pendingContacts.iterator();
            while (i.hasNext()) {
                // Each element must be a NameValuePair array with at least two entries. Names
                // missing from fieldNameMap make the put fail, and that contact is sent with
                // missing fields.
                NameValuePair props[] = i.next();

                JSONObject o = new JSONObject();
                try {

                    o.put(
                        (String) fieldNameMap.get(props[0].getName()),
                        props[0].getValue());
                    o.put(
                        (String) fieldNameMap.get(props[1].getName()),
                        props[1].getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each contact is added as a JSON string, not as an object. Example: "invited"
                // holds ["{\"inviteCode\":\"5551234\"}"] as text.
                names.put(o.toString());
            }

            // Then create the main JSON
            parms.putString("invited", names.toString());

            sendRequest(parms, "GET");

        }
    }

    /**
     * Issue a new invite request,
     * requires first and last name,
     * passed as destName:
     * &#60;first name&#62;[%]
     * or
     * &#60;first name&#62;[%]&#60;last name&#62;
     * 
     * @param destName
     *            Certain [%] separated syntax used in the TWT App
     * @param email
     *            Email address to push the invite to
     * @param phone
     *            Phone number
     * @param profile
     *            The application profile that the invite is for
     */
    public final void createInvite(final String destName, final String email,
        final String phone, final String profile) {
        // A name longer than 20 characters drops the invite silently. A null name throws.
        if (destName.length() > 20) {
            return;
        }

        // Set the command in case we want to repeat
        List params = new ArrayList();

        params.add(new BasicNameValuePair("destName", destName));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("invitePhoneNumber", phone));
        params.add(new BasicNameValuePair("profile", profile));
        params.add(new BasicNameValuePair("status", "n"));

        // Saved so that retryLast can repeat this create.
        setCommand(createCommand, params);

        // Set the JSON
        JsonParams parms = new JsonParams();
        // Add fields
        parms.putString("destName", destName);
        parms.putString("destEmail", email);
        parms.putString("destPhone", phone);
        parms.putString("destProfile", profile);
        parms.putString("status", "n");

        sendRequest(parms, "POST");
    }

    /**
     * Create an invite using the given status for
     * the &quot;createInvite&quot; route.
     * @param destName
     *      the name of destination
     * @param email
     *      the email to use.
     * @param phone
     *      the phone to use.
     * @param profile
     *      the profile to use
     * @param status
     *      the status of invite.
     */
    public final void createInviteWithStatus(final String destName, final String email,
        final String phone, final String profile, final String status) {
        // Same 20 character limit as createInvite. A retry of this call resends this status.
        if (destName.length() > 20) {
            return;
        }

        // Set the commnad in case we want to repeat
        List params = new ArrayList();
        params.add(new BasicNameValuePair("destName", destName));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("invitePhoneNumber", phone));
        params.add(new BasicNameValuePair("profile", profile));
        params.add(new BasicNameValuePair("status", status));

        setCommand(createCommand, params);

        // Set the JSON
        JsonParams parms = new JsonParams();
        // Add fields
        parms.putString("destName", destName);
        parms.putString("destEmail", email);
        parms.putString("destPhone", phone);
        parms.putString("destProfile", profile);
        parms.putString("status", status);

        sendRequest(parms, "POST");
    }

    /**
     * Initialize the HTTP RequestTask object
     */
    private void initRequest() {
        try {
            // The request is built once, and every later send reuses it. The default params are
            // read from settings only at this point.
            request = HttpRequestFactory.create(
                context,
                preferences.getSetting("invitationsURL"));
            ResponseHandler h = new InviteResponseHandler(this);
            request.setHandler(h);
        } catch (DaoException e) {
            // On failure, request keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Send an HTTP request with the parameters passed
     * @param params
     *      the params to use in building the JSON request body.
     * @param cmd
     *      the value to be used as <code>cmd</code> parameter of the
     *      HTTP POST request.
     */
    private void sendRequest(final JsonParams params, final String cmd) {
        Log.i("invites", params.toString());
        // cmd carries "GET" or "POST" as a plain value. data is the JSON text of the params.
        request.addParam("cmd", cmd);
        request.addParam("data", params.toString());
        errorType = null;
        request.executeAsync();
    }

    /**
     * Reconnect, reinitializing the request object to up to date
     * parameters
     */
    public final void reconnect() {
        // Does nothing if no request was ever created.
        if (request != null) {
            initRequest();
        }
    }

    /**
     * Return the value of the first parameter found
     * with name matching the given param
     * 
     * @param param
     * @return
     */
    private String getParam(final String param) {
        // The first matching name wins. This is only reached after a command has set params.
        String ret = null;
        Iterator<NameValuePair> i = params.iterator();
        while (i.hasNext()) {
            NameValuePair nvp = i.next();
            if (nvp.getName().equals(param)) {
                ret = nvp.getValue();
                return ret;
            }
        }

        return ret;
    }

    private void setCommand(final String cmd, final List params) {
        this.command = cmd;
        this.params = params;
    }

    public final String getCode() {
        return code;
    }
    
    public final String getProfile() {
        return this.profile;
    }
    
    public final String getDestName() {
        return this.destName;
    }
    
    public final String getSender() {
        return this.sender;
    }

    public final String getResultJson() {
        return this.resultJson;
    }
    
    @Override
    public final void rejectInvite(final String inviteCode, final String inviteToken) {
        // Set the JSON
        JsonParams parms = new JsonParams();
        // Unlike validate, there are no null or length checks here, and the call is not saved for
        // retryLast.
        parms.putString((String) fieldNameMap.get("inviteCode"), inviteCode);
        parms.putString((String) fieldNameMap.get("inviteToken"), inviteToken);
        parms.putString("status", "r");

        sendRequest(parms, "POST");
        
    }
}
