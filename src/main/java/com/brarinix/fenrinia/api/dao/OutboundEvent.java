/*
 * Holds the fields of an outgoing event with a JSON payload that starts null; no logic beyond
 * getters and setters.
 */
package com.brarinix.fenrinia.api.dao;

import org.json.JSONObject;

class OutboundEvent extends BaseRecord {
	protected long creationTime = 0L;
	protected String type = null;
	protected String source = null;
	protected String title = null;
	protected String description = null;
	protected String tag = null;
	/**
	 * retryCount and attempts are separate counters, and nothing here links one to the other.
	 */
	protected int retryCount = 0;
	protected int priority = 0;
	protected int attempts = 0;

	protected JSONObject payload;

	public int getAttempts() {
		return attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	/**
	 * The timestamp accessors read and write creationTime, so the timestamp and the creation time
	 * are one value.
	 */
	public long getTimestamp() {
		return creationTime;
	}

	public void setTimestamp(final long timestamp) {
		this.creationTime = timestamp;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(final String source) {
		this.source = source;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(final String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(final int count) {
		this.retryCount = count;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public JSONObject getPayload() {
		return payload;
	}

	public void setPayload(final JSONObject payload) {
		this.payload = payload;
	}
}
