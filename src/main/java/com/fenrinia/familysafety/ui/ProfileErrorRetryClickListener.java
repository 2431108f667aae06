package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ProfileErrorRetryClickListener implements
		DialogInterface.OnClickListener {

	final ProfileConnectionErrorTask parentTask;
	
	ProfileErrorRetryClickListener(ProfileConnectionErrorTask parentTask) {
		super();
		this.parentTask = parentTask;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// AlertDialog closes itself after this returns; this listener only starts the profile
		// load again.
		new ProfileReloadTask(parentTask.screen).run();
	}

}
