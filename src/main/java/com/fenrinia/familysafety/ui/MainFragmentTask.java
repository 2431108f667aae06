/*
 * Runnable that, when run, asks the Main activity to replace its current fragment with the one
 * captured at construction.
 */
package com.fenrinia.familysafety.ui;

import android.support.v4.app.Fragment;

final class MainFragmentTask implements Runnable
{
	final Fragment fragment;
	final Main activity;

	MainFragmentTask(Main activity, Fragment fragment)
	{
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		this.activity.replaceFragment(fragment);
	}
}
