/*
 * Holds a menu row's title, text, icon and colour. Either the empty constructor is used and the
 * fields are filled one by one, or the other constructor resolves all four from resource ids.
 */
package com.fenrinia.familysafety.adapters.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class MenuEntry 
{
	public String title;
	public String text;
	public int color;
	public Drawable icon;

	public MenuEntry()
	{
	}

	public MenuEntry(final Context context, final int titleRes, final int textRes,
	                 final int iconRes, final int colorRes)
	{
	  title = context.getResources().getString(titleRes);
	  text = context.getResources().getString(textRes);
	  icon = context.getResources().getDrawable(iconRes);
	  color = context.getResources().getColor(colorRes);
	}
}
