/*
 * Click handler that passes the captured layout, 250 and a TimelineRemoveViewTask to
 * MapHelper.slideOutAndFade; that task later reads this listener's handler, runnable and group to
 * cancel the pending runnable and remove the layout from the group.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenrinia.familysafety.general.MapHelper;

final class TimelineCollapseClickListener implements View.OnClickListener
{
	final MapTimelineFragment fragment;
	final RelativeLayout layout;
	final Handler handler;
	final Runnable runnable;
	final ViewGroup group;

	TimelineCollapseClickListener(MapTimelineFragment fragment,
			RelativeLayout layout, Handler handler, Runnable runnable,
			ViewGroup group)
	{
		this.fragment = fragment;
		this.layout = layout;
		this.handler = handler;
		this.runnable = runnable;
		this.group = group;
	}

	@Override
	public final void onClick(View view) {
		MapHelper.slideOutAndFade(this.fragment.context, this.layout, 250,
				new TimelineRemoveViewTask(this));
	}
}
