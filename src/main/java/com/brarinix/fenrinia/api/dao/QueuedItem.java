/*
 * Holds one queued record: its database row id, its remote foreign id, a one-letter status, three
 * epoch-second times and a JSON payload. NotificationDao maps these fields to and from table
 * columns.
 */
package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

class QueuedItem extends BaseRecord {
	/**
	 * 0 means the record has no stored row yet; NotificationDao.save only reuses ids above 0.
	 */
	private long rowId = 0L;
	private int syncTime = 0;
	/**
	 * Times are epoch seconds in an int; NotificationDao fills a missing timestamp or creation
	 * time with the current time.
	 */
	private int timestamp = 0;
	private int creationTime = 0;
	private int sendState = 0;
	private String foreignId = null;
	private String status = null;

	/**
	 * May stay null, for example when stored JSON fails to parse, but NotificationDao.save needs
	 * it non-null.
	 */
	private JSONObject payload = null; // jsonData

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public String getForeignId() {
		return foreignId;
	}

	public void setForeignId(String foreignId) {
		this.foreignId = foreignId;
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

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(int creationTime) {
		this.creationTime = creationTime;
	}

	public JSONObject getPayload() {
		return payload;
	}

	public void setPayload(JSONObject payload) {
		this.payload = payload;
	}

	/**
	 * Only written; no getter reads sendState.
	 */
	public void setSendState(final int sendState) {
		this.sendState = sendState;
	}
}
