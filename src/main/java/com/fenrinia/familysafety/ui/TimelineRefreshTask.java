/*
 * Runnable that asks the app's API client, reached through the fragment's main activity, to
 * refresh.
 */
package com.fenrinia.familysafety.ui;

final class TimelineRefreshTask implements Runnable
{
	final MapTimelineFragment fragment;

	TimelineRefreshTask(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.mainActivity.getApp().getApiClient().refresh();
	}
}
