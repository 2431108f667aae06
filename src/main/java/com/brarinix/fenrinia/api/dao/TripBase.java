/*
 * Holds the stored fields of a trip: row id, device id, category, alert id, a JSON data object and
 * two int times. Trip reads its readings and its start and end times out of data, and uses alertId
 * to look up the alert.
 */
package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

class TripBase extends BaseRecord {

    private long id = 0;
    private String deviceId = null;
    private String category = null;
    /**
     * When null, Trip.getAlert returns null without any lookup.
     */
    private String alertId = null;

    /**
     * Starts null. Trip's getters check for null before reading keys.
     */
    private JSONObject data;
    private int timestamp;
    private int syncTime;

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
