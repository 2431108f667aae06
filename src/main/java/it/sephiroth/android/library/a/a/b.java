/*
 * Wraps a callback of type a for a horizontal list, forwarding each action-mode event to it. Once
 * the callback agrees to create a mode, the list stops taking long clicks. When the mode ends, the
 * callback is told first, then list state is reset and long clicks resume. Check changes are
 * forwarded, and the mode closes when the list's a() returns 0.
 */
package it.sephiroth.android.library.a.a;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import it.sephiroth.android.library.widget.AbsHListView;

public final class b implements a
{

	private a a;
	private AbsHListView b;

	/**
	 * Wraps the given callback for the given list; a null callback leaves a() false.
	 */
	public b(final AbsHListView list, final a callback)
	{
		b = list;
		a = callback;
	}

	/**
	 * The forwarding methods call the callback without a check, so they rely on it being non-null.
	 */
	public final boolean a()
	{
		if ( a != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@TargetApi( 11 )
	@Override
	public final boolean onCreateActionMode(final ActionMode mode, final Menu menu)
	{
		// A false from the callback leaves the list's long-click setting untouched.
		if ( a.onCreateActionMode(mode, menu) )
		{
			b.setLongClickable(false);
			return true;
		}
		return false;
	}

	@TargetApi( 11 )
	@Override
	public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu)
	{
		return a.onPrepareActionMode(mode, menu);
	}

	@TargetApi( 11 )
	@Override
	public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item)
	{
		return a.onActionItemClicked(mode, item);
	}

	@TargetApi( 11 )
	@Override
	public final void onDestroyActionMode(final ActionMode mode)
	{
		a.onDestroyActionMode(mode);

		// Reset the list's state and allow long clicks again
		b.c = null;
		b.b();
		b.ai = true;
		b.B();
		b.requestLayout();
		b.setLongClickable(true);
	}

	@TargetApi( 11 )
	@Override
	public final void a(final ActionMode mode, final int position, final long id,
			final boolean checked)
	{
		a.a(mode, position, id, checked);
		// finish() ends the mode, which leads to onDestroyActionMode and so restores long clicks.
		if ( b.a() == 0 )
		{
			mode.finish();
		}
	}
}
