/*
 * Base holder for status records: an id, status, device id and times, plus a JSON data object that
 * DeviceStatus uses to store all its detail values.
 */
package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

class StatusBase extends BaseRecord {
	private long recordId = 0L;
  private String status = null;
  private String deviceId = null;
  /**
   * Record time in seconds. DeviceStatus multiplies it by 1000 for a Location and treats 0 or less
   * as unset.
   */
  private int time = 0;
  private int creationTime = 0;

  private JSONObject data = null;

  public long getRecordId() {
    return recordId;
  }

  public void setRecordId(long recordId) {
    this.recordId = recordId;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public int getTime() {
    return time;
  }

  /**
   * Stores the value as the record time in seconds.
   */
  public void setTime(int time) {
    this.time = time;
  }

  public int getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(int creationTime) {
    this.creationTime = creationTime;
  }

  /**
   * Returns the held object itself, so DeviceStatus setters change it in place before handing it
   * back to setData.
   */
  public JSONObject getData() {
    return data;
  }

  public void setData(JSONObject data) {
    this.data = data;
  }
}
