package it.sephiroth.android.library.a.a;

import android.view.ActionMode;

/**
 * Stand-in for the horizontal list library's multi-choice mode listener: an action mode callback
 * that also hears of items checked and unchecked while the mode runs.
 */
public interface a extends ActionMode.Callback {

	/** onItemCheckedStateChanged */
	void a(ActionMode mode, int position, long id, boolean checked);
}
