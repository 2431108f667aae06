/*
 * When the dialog appears, waits 200 ms on the calling thread's looper and then runs arcMenu.b()
 * through DelayedCollapseRunnable.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;
import android.os.Handler;

final class ShowListener implements DialogInterface.OnShowListener {
	final TimelineMenuDialog dialog;

	ShowListener(TimelineMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onShow(DialogInterface dialog) {
		new Handler().postDelayed(new DelayedCollapseRunnable(this), 200);
	}
}
