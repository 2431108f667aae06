package com.fenrinia.familysafety.adapters.items;

/**
 * One geocoded address: its formatted name and position.
 */
public final class DistrictItem
{
	public String name;
	/**
	 * Plain public fields, and nothing checks their range.
	 */
	public double latitude;
	public double longitude;

	public DistrictItem(String name, double latitude, double longitude)
	{
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
