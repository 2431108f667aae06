/*
 * UI-thread step of the invite timeout that shows the error-getting-info message dialog through
 * the timeout task's screen.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familylocator.R;

final class ShowInviteErrorTask implements Runnable {

	final SendInviteTimeoutTask task;
	
	ShowInviteErrorTask(SendInviteTimeoutTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.screen.showMessageDialog(R.string.no_error_getting_info_for_date, false);
	}

}
