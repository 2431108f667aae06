package com.fenrinia.familysafety.adapters.items;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * One phone contact in the contacts list: name, phone, photo and its e-mail addresses, keyed by
 * their contact data row. The selected index is the key of the address chosen to invite.
 */
public final class ReadingsEntry
{
	private long id;
	private String title;
	private String subtitle;
	private Bitmap bitmap;
	private SparseArray<String> readings = new SparseArray<String>();
	private int selectedIndex = -1;

	public ReadingsEntry(long id, String title, String subtitle, Bitmap bitmap)
	{
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.bitmap = bitmap;
	}

	public long getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void addReading(int key, String reading)
	{
		readings.put(key, reading);
	}

	public SparseArray<String> getReadings()
	{
		return readings;
	}

	public String getReading(int key)
	{
		return readings.get(key);
	}

	public int getReadingCount()
	{
		return readings.size();
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}
}
