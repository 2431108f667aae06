package com.fenrinia.familysafety.adapters.items;

import com.brarinix.fenrinia.api.dao.DeviceConfig;

/**
 * Details of an SMS timeline row, handed to the SMS detail screen.
 */
public final class SmsTimelineItem
{
	private String htmlDesc;
	private String messageDesc;
	/**
	 * Stored and returned as given. Nothing checks it for null.
	 */
	private String messageGroup;
	private Integer timestamp;
	private DeviceConfig device;
	private boolean smsDirtyWords;

	/**
	 * Every value is fixed here. Timestamp and device are not checked, so either may be null.
	 */
	public SmsTimelineItem(String htmlDesc, String messageDesc, String messageGroup,
			Integer timestamp, DeviceConfig device, boolean smsDirtyWords)
	{
		this.htmlDesc = htmlDesc;
		this.messageDesc = messageDesc;
		this.messageGroup = messageGroup;
		this.timestamp = timestamp;
		this.device = device;
		this.smsDirtyWords = smsDirtyWords;
	}

	public String getHtmlDesc()
	{
		return htmlDesc;
	}

	public String getMessageDesc()
	{
		return messageDesc;
	}

	public String getMessageGroup()
	{
		return messageGroup;
	}

	public Integer getTimestamp()
	{
		return timestamp;
	}

	public DeviceConfig getDevice()
	{
		return device;
	}

	public boolean isSmsDirtyWords()
	{
		return smsDirtyWords;
	}
}
