package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

/**
 * Data may be null. The setters in Alert create it when needed, and its getters return defaults
 * when it is missing.
 */
public class AlertBase extends BaseRecord {

    private long id = 0;
    private String title = null;
    private String status = null;
    private String alertType = null;
    private JSONObject data;
    private int timestamp;
    private int syncTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    /**
     * Holds parameters, info, alertType, points, devices and words as written by Alert.
     */
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }
}
