/*
 * Holds the stored fields of an alert: a numeric row id, string alert id, status and type, a JSON
 * data object, and two int fields. The accessors are not final. Alert overrides setStatus to
 * mirror the status into the JSON data, and its other accessors work on the data object.
 */
package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

public class AlertBase extends BaseRecord {

    private long id = 0;
    private String alertId = null;
    private String status = null;
    private String alertType = null;
    /**
     * Starts null. Alert's setters create the object on their first write, and most of its getters
     * check for null before reading.
     */
    private JSONObject data;
    private int syncTime;
    private int triggered;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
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

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(int syncTime) {
        this.syncTime = syncTime;
    }

    public int getTriggered() {
        return triggered;
    }

    public void setTriggered(int triggered) {
        this.triggered = triggered;
    }
}
