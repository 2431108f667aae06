/*
 * Handles taps on timeline rows: when the row's type icon is fully visible in the list, types 13
 * to 15 start adding a device and other types open a TimelineMenuDialog at the icon's screen
 * position. Taps on rows whose icon is missing or partly scrolled out of view have no effect.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.AlertEntry;
import com.fenrinia.familysafety.ui.factory.TimelineMenuDialog;

final class TimelineItemClickListener implements AdapterView.OnItemClickListener
{
	final MapTimelineFragment fragment;

	TimelineItemClickListener(MapTimelineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View viewToClick, int position, long id)
	{
		ImageView imageView = (ImageView) viewToClick.findViewById(R.id.ivIconType);
		Rect hitRect = new Rect();
		// hitRect starts as the list's bounds, but getLocalVisibleRect overwrites it with the
		// icon's visible part in the icon's own coordinates.
		this.fragment.timelineList.getHitRect(hitRect);

		// Full-visibility check: an icon 48 px tall with only 30 px showing gives height 30, which
		// is below 48, so the tap is dropped.
		if ((imageView != null) && (imageView.getLocalVisibleRect(hitRect)) && (hitRect.height() >= imageView.getHeight()))
		{
			int[] location = new int[2];
			Integer imageViewId = (Integer) imageView.getTag(R.id.TAG_ONLINE_ID);

			// these item types lead to adding a device instead of opening a menu
			if ((imageViewId.intValue() == 13) || (imageViewId.intValue() == 14) || (imageViewId.intValue() == 15)) {
				this.fragment.addDevice();
			} else {

				imageView.getLocationOnScreen(location);
				FrameLayout frameLayout = (FrameLayout) viewToClick.findViewById(R.id.flMenuItem);
				AlertEntry alertEntry = (AlertEntry) frameLayout.getTag(R.id.TAG_ONLINE_ID);

				// Any exception while building or showing the dialog is caught here, so a failed
				// menu leaves the tap without effect.
				try
				{
					TimelineMenuDialog dialog = new TimelineMenuDialog(
							viewToClick,
							this.fragment.googleMap,
							alertEntry, this.fragment.context,
							this.fragment.selfFragment,
							location,
							imageViewId,
							this.fragment.settings.isTrialExpired());

					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
				catch (NullPointerException e)
				{
					getClass().getName();
				}
				catch (Exception e)
				{
					getClass().getName();
				}
			}
		}
	}
}
