package com.brarinix.fenrinia.api.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonParam
 */
public final class JsonParams extends JSONObject {
    /**
     * Constructor.
     */
    public JsonParams() {
    }
    
    /**
     * Put string value in the json object using the name.
     * @param name
     *      the name for the value to add to json params object.
     * @param value
     *      the actual value to add to the json object.
     */
    public final void putString(final String name, final String value) {
        // A JSONException, such as one for a null name, is printed and swallowed, so that field is
        // simply missing.
        try {
            this.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
