/*
 * Holds one alert list row. The device and the parsed AlertData are public fields; everything else
 * is a plain getter/setter pair with no checks or defaults. Every field starts null until it is
 * set, so readers must handle null, e.g. getSpeed before any setSpeed call. The reading is
 * independent of alert: assigning alert does not fill it, so both must be set separately.
 */
package com.fenrinia.familysafety.adapters.items;

import com.google.android.gms.maps.model.LatLng;
import com.brarinix.fenrinia.api.dao.DeviceConfig;

public final class AlertEntry 
{
	public DeviceConfig device;
	public AlertData alert;

	private String name;
	private String place;
    private Integer eventTime;
    private String message;
    private Long time;
    private Float speed;
    private MapBounds event;
    private LatLng location;
    private ReadingItem reading;
	
    public void setName(String name)
    {
		this.name = name;
	}
	public void setPlace(String place)
	{
		this.place = place;
	}
	public void setEventTime(Integer eventTime) 
    {
    	this.eventTime = eventTime;
	}
	public void setMessage(String message) 
    {
	  	this.message = message;
	}
	public void setTime(Long time) 
    {
	  	this.time = time;
	}
	public void setSpeed(Float speed) 
    {
	  	this.speed = speed;
	}
	public void setEvent(MapBounds event) 
    {
	  	this.event = event;
	}
	public void setLocation(LatLng location) 
    {
	  	this.location = location;
	}
	
    public String getName() 
    {
    	return name;
	}
	public String getPlace() 
    {
    	return place;
	}
	public Integer getEventTime() 
    {
    	return eventTime;
	}
	public String getMessage() 
    {
	  	return message;
	}
	public Long getTime() 
    {
	  	return time;
	}
	public Float getSpeed() 
    {
	  	return speed;
	}
	public MapBounds getEvent() 
    {
	  	return event;
	}
	public LatLng getLocation() 
    {
	  	return location;
	}
	public ReadingItem getReading() 
    {
	  	return reading;
	}
	public void setReading(ReadingItem reading) 
    {
	  	this.reading = reading;
	}
}
