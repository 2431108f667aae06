package com.brarinix.fenrinia.api.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarinix.fenrinia.api.util.Utils;

import java.io.File;

import org.json.JSONObject;

/**
 * One row of the "devices" table. The device's own JSON holds "name", "avatarId" and a "cfg"
 * object with its configuration (deviceUserType, phoneLineNumber, usePasswordWhere, ...).
 */
public class DeviceConfig extends BaseRecord {
    private long id = 0;
    private String deviceId = null;
    private String status = null;
    private int syncTime;
    /**
     * Starts as an empty object, so the getters can read it without a null check.
     */
    private JSONObject jsonData = new JSONObject();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Looks in "cfg" first, then at the top level; null when absent.
     */
    public String getCfgProperty(String key) {
        // A cfg value that is JSON null falls through to the top-level key.
        JSONObject cfg = jsonData.optJSONObject("cfg");
        if (cfg != null && cfg.has(key) && !cfg.isNull(key)) {
            // optString gives the value as text, so a number comes back in its string form.
            return cfg.optString(key);
        }
        if (jsonData.has(key) && !jsonData.isNull(key)) {
            return jsonData.optString(key);
        }
        return null;
    }

    private void setCfgProperty(String key, String value) {
        try {
            // cfg is added to jsonData before the key is put, so the key lands in the stored
            // object.
            JSONObject cfg = jsonData.optJSONObject("cfg");
            if (cfg == null) {
                cfg = new JSONObject();
                jsonData.put("cfg", cfg);
            }
            cfg.put(key, value);
        } catch (Exception e) {
            // the configuration stays unchanged
        }
    }

    private String getProperty(String key) {
        // Absent keys and JSON null both give null, since isNull is true for either.
        return jsonData.isNull(key) ? null : jsonData.optString(key);
    }

    public String getName() {
        return getProperty("name");
    }

    public void setName(String name) {
        try {
            jsonData.put("name", name);
        } catch (Exception e) {
            // the name stays unchanged
        }
    }

    public void setType(String userType) {
        setCfgProperty("deviceUserType", userType);
    }

    public void setPhoneNumber(String phoneNumber) {
        setCfgProperty("phoneLineNumber", phoneNumber);
    }

    /**
     * Server id of the device photo; null when none was uploaded.
     */
    public String getAvatarId() {
        return getProperty("avatarId");
    }

    /**
     * Key under which the map caches this device's marker.
     */
    public String getLocatorId() {
        return deviceId;
    }

    /**
     * Where SyncManager caches this device's photo.
     */
    public File getAvatarFile(Context context) {
        // One file per device id in the cache directory, which the system may clear at any time.
        return new File(context.getCacheDir(), "avatar_" + deviceId + ".png");
    }

    /**
     * The cached photo, or null when there is none.
     */
    public Bitmap getAvatar(Context context) {
        File file = getAvatarFile(context);
        // A file that does not decode also gives null.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public Bitmap getRoundedAvatar(Context context) {
        Bitmap avatar = getAvatar(context);
        // The corner radius is half the width, e.g. 50 for a 100 px photo.
        return avatar == null ? null : Utils.roundCorners(avatar, avatar.getWidth() / 2);
    }
}
