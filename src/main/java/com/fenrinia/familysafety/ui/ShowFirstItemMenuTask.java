/*
 * Pops up the timeline menu dialog for the first visible timeline row, then schedules it to
 * collapse 1.5 seconds later. The row's type icon gives the item type and the menu's screen
 * position, and the menu frame's tag gives the alert entry; the dialog also gets the fragment's
 * map, context and trial-expired flag.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.AlertEntry;
import com.fenrinia.familysafety.ui.factory.TimelineMenuDialog;

final class ShowFirstItemMenuTask implements Runnable
{
	final MapTimelineFragment fragment;

	ShowFirstItemMenuTask(MapTimelineFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		ImageView imageView;
		FrameLayout frameLayout;
		AlertEntry alertEntry;
		Integer imageViewId;
		View frameView;

		// Nothing happens while the list is missing or has no child rows yet.
		if ((this.fragment.timelineList != null) && (this.fragment.timelineList.getChildCount() > 0))
		{
			frameView = this.fragment.timelineList.getChildAt(0);
			if (frameView != null)
			{
				imageView = (ImageView) frameView.findViewById(R.id.ivIconType);
				if (imageView == null) {
					return;
				}
				imageViewId = (Integer) imageView.getTag(R.id.TAG_ONLINE_ID);
				// Types 13, 14 and 15 get no menu; TimelineItemClickListener sends the same types
				// to addDevice instead.
				if ((imageViewId.intValue() == 13) || (imageViewId.intValue() == 14) || (imageViewId.intValue() == 15)) {
					return;
				}

				// getLocationOnScreen fills location with the icon's x and y on screen, which the
				// dialog uses for placement.
				int[] location = new int[2];
				imageView.getLocationOnScreen(location);
				frameLayout = (FrameLayout) frameView.findViewById(R.id.flMenuItem);
				alertEntry = (AlertEntry) frameLayout.getTag(R.id.TAG_ONLINE_ID);

				TimelineMenuDialog dialog = new TimelineMenuDialog(
						frameView,
						this.fragment.googleMap,
						alertEntry,
						this.fragment.context,
						this.fragment.selfFragment,
						location,
						imageViewId,
						this.fragment.settings.isTrialExpired());

				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// The collapse task is posted on the running thread's Looper and holds a reference
				// to this dialog.
				new Handler().postDelayed(new DismissItemMenuTask(this, dialog), 1500L);
			}
		}
	}
}
