package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

/**
 * Fields of an activation record.
 */
public class ActivationBase extends BaseRecord {

	private long id = 0;
	/**
	 * A null status is replaced with "n" by ActivationTable.insertActivation.
	 */
	private String status = null;
	private int syncTime;
	private int timestamp;
	private int cTime;
	private String activationId = null;
	private String foreignId = null;
	/**
	 * Null until set. ActivationTable writes "{}" for a null value, so a record read back from the
	 * table holds an empty object.
	 */
	private JSONObject jsonData = null;

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public final long getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id
	 *            the new id
	 */
	public final void setId(long id) {
		this.id = id;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status
	 *            the new status
	 */
	public final void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Gets the sync time.
	 * 
	 * @return the syncTime
	 */
	public final int getSyncTime() {
		return syncTime;
	}

	/**
	 * Sets the sync time.
	 * 
	 * @param syncTime
	 *            the syncTime to set
	 */
	public final void setSyncTime(int syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * Gets the timestamp.
	 * 
	 * @return the timestamp
	 */
	public final int getTimestamp() {
		return timestamp;
	}

	/**
	 * Sets the timestamp.
	 * 
	 * @param timestamp the timestamp to set
	 */
	public final void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Gets the c time.
	 * 
	 * @return the cTime
	 */
	public final int getCTime() {
		return cTime;
	}

	/**
	 * Sets the c time.
	 * 
	 * @param cTime the cTime to set
	 */
	public final void setCTime(int cTime) {
		this.cTime = cTime;
	}

	/**
	 * Gets the json data.
	 * 
	 * @return the jsonData
	 */
	public final JSONObject getJsonData() {
		return jsonData;
	}

	/**
	 * Sets the json data.
	 * 
	 * @param jsonData the jsonData to set
	 */
	public final void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public final void setActivationId(String activationId) {
		this.activationId = activationId;
	}

	public final String getActivationId() {
		return activationId;
	}

	public final void setForeignId(String value) {
		this.foreignId = value;
	}

	public final String getForeignId() {
		return foreignId;
	}
}
