/*
 * Click handler that sends the owning ThanksScreen back to its start through returnToStart().
 */
package com.fenrinia.familysafety.ui.payment;

import android.view.View;

final class ThanksScreenRetryListener implements View.OnClickListener
{
	final ThanksScreen screen;
	
	
	ThanksScreenRetryListener(ThanksScreen owner)
	{
		screen = owner;
	}
	
	
	@Override
	public final void onClick(View v)
	{
		screen.returnToStart();
	}
}
