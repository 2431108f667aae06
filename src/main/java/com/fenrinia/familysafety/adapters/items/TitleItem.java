package com.fenrinia.familysafety.adapters.items;

/**
 * One predefined messenger message.
 */
public final class TitleItem
{
	/**
	 * Set only by the constructor, so the item cannot change afterwards.
	 */
	private String title;

	public TitleItem(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}
}
