package com.fenrinia.familysafety.ui;

import android.view.View;

final class TimelineRefreshClickListener implements View.OnClickListener
{
	final MapTimelineFragment fragment;

	TimelineRefreshClickListener(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		// A click starts adding a device; no refresh happens here.
		this.fragment.addDevice();
	}
}
