package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

/**
 * Base status record. Time is in epoch seconds, as DeviceStatus multiplies it by 1000 to get
 * milliseconds. Data holds the JSON details.
 */
class StatusBase extends BaseRecord {
	private long recordId = 0L;
  private String source = null;
  private String deviceId = null;
  private int time = 0;
  private int sequence = 0;

  private JSONObject data = null;

  public long getRecordId() {
    return recordId;
  }

  public void setRecordId(long recordId) {
    this.recordId = recordId;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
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
   * Stores the value as the record time in seconds, whatever the parameter is named.
   */
  public void setTime(int powerTime) {
    this.time = powerTime;
  }

  public int getSequence() {
    return sequence;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  public JSONObject getData() {
    return data;
  }

  public void setData(JSONObject data) {
    this.data = data;
  }
}
