/*
 * Makes the full-screen menu background collapse the arc menu on the first finger down.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {
	final TimelineMenuDialog dialog;

	MenuTouchListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			dialog.collapseMenu();
			break;
		}
		// Returning true consumes every event, so touches never reach views behind the background.
		return true;
	}
}
