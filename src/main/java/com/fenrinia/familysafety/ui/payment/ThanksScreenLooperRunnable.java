/*
 * Runnable that gives its thread a Looper and then marks ThanksScreen's static session as urgent;
 * Looper.prepare() throws on a thread that already has a Looper.
 */
package com.fenrinia.familysafety.ui.payment;

import android.os.Looper;

final class ThanksScreenLooperRunnable implements Runnable
{
	final ThanksScreen screen;
	
	
	ThanksScreenLooperRunnable(ThanksScreen owner)
	{
		screen = owner;
	}
	
	
	@Override
	public final void run()
	{
		Looper.prepare();
		ThanksScreen.session.setUrgent(true);
	}
}
