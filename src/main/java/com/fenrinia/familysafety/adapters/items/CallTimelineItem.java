package com.fenrinia.familysafety.adapters.items;

import com.brarinix.fenrinia.api.dao.DeviceConfig;

/**
 * Details of a call timeline row, handed to the call history screen.
 */
public final class CallTimelineItem
{
	private String htmlDesc;
	private String messageDesc;
	/**
	 * Boxed and unchecked, so it may be null. Check it before unboxing.
	 */
	private Integer timestamp;
	private DeviceConfig device;

	/**
	 * There are no setters, so a row's details stay as built here.
	 */
	public CallTimelineItem(String htmlDesc, String messageDesc, Integer timestamp, DeviceConfig device)
	{
		this.htmlDesc = htmlDesc;
		this.messageDesc = messageDesc;
		this.timestamp = timestamp;
		this.device = device;
	}

	public String getHtmlDesc()
	{
		return htmlDesc;
	}

	public String getMessageDesc()
	{
		return messageDesc;
	}

	public Integer getTimestamp()
	{
		return timestamp;
	}

	public DeviceConfig getDevice()
	{
		return device;
	}
}
