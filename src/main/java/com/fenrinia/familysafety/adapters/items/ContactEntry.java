package com.fenrinia.familysafety.adapters.items;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * One phone contact in the contacts list: name, phone, photo and its e-mail addresses, keyed by
 * their contact data row. The selected index is the key of the address chosen to invite.
 */
public final class ContactEntry
{
	private long id;
	private String title;
	private String subtitle;
	private Bitmap bitmap;
	/**
	 * Keys are the data row ids given to addEmail. Putting the same key again replaces the earlier
	 * address.
	 */
	private SparseArray<String> emails = new SparseArray<String>();
	/**
	 * -1 until setSelectedIndex is called. Once set, it holds an email key, not a position in the
	 * list.
	 */
	private int selectedIndex = -1;

	public ContactEntry(long id, String title, String subtitle, Bitmap bitmap)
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

	public void addEmail(int key, String email)
	{
		emails.put(key, email);
	}

	/**
	 * Returns the field itself, so changes made through it change this entry.
	 */
	public SparseArray<String> getEmails()
	{
		return emails;
	}

	public String getEmail(int key)
	{
		return emails.get(key);
	}

	public int getEmailCount()
	{
		return emails.size();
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
