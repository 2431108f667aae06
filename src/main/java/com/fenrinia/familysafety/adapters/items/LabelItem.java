package com.fenrinia.familysafety.adapters.items;

/**
 * One word of a dirty-words alert, as listed by DirtyWordsAdapter.
 */
public final class LabelItem
{
	/**
	 * Null until setValue is called, because no constructor sets it.
	 */
	private String value;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
