/*
 * Touch listener that never consumes touches: returning false lets the touched view and its
 * parents handle every event as usual.
 */
package com.fenrinia.familysafety.ui;

import android.view.MotionEvent;
import android.view.View;

final class TimelineTouchListener implements View.OnTouchListener
{
	final MapTimelineFragment fragment;

	TimelineTouchListener(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return false;
	}
}
