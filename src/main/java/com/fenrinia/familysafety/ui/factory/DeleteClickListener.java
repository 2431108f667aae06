/*
 * Passes the entry time tagged on the delete item, together with the anchor view, to the
 * fragment's showDeleteUndo; it runs the same way in read-only mode.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final TimelineMenuDialog dialog;

	DeleteClickListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		Long timeStamp = (Long) v.getTag();
		dialog.fragment.showDeleteUndo(timeStamp, dialog.anchorView);
	}
}
