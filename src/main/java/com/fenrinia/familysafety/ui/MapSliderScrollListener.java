/*
 * Scroll callback for the slider's timeline widget, passed firstPosition and visibleCount: when
 * the item in the middle of the visible range changes, it replaces the slider's selected readings
 * and markers with that item's readings and draws them.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.ReadingItem;

import java.util.List;

final class MapSliderScrollListener implements it.sephiroth.android.library.widget.j
{
	final MapSlider slider;

	MapSliderScrollListener(MapSlider slider)
	{
		this.slider = slider;
	}

	@Override
	public final void a(int firstPosition, int visibleCount)
	{
		try
		{
			// position in the middle of the visible range
			int currentPos = firstPosition + visibleCount / 2;
			// Work happens only when the middle position moves: firstPosition 10 and visibleCount
			// 5 give 10 + 5/2 = 12, and later calls that land on 12 again do nothing.
			if (this.slider.currentPosition != currentPos)
			{
				if ((this.slider.selectedItems != null) && (this.slider.selectedItems.size() > 0)) {
					this.slider.selectedItems.clear();
					this.slider.clearMarkers();
				}

				// A fresh view is built for that position only to read its TAG_ONLINE_ID tag, the
				// list of readings for that item, which may be null.
				View itemView = this.slider.adapter.getView(currentPos, null, this.slider.parentView);
				this.slider.selectedItems = ((List) itemView.getTag(R.id.TAG_ONLINE_ID));
				if (this.slider.selectedItems != null) {
					for (ReadingItem readingItem : (List<ReadingItem>) slider.selectedItems)
					{
						// A reading is drawn only if it is not hidden and it belongs to
						// ownDevice or lies on screen.
						if ((!MapSlider.isHidden(readingItem)) &&
								((slider.ownDevice.getDeviceId().equalsIgnoreCase(readingItem.getUserLocator().getDeviceId())) ||
										(slider.isOnScreen(new LatLng(readingItem.getLatitude(), readingItem.getLongitude()))))) {

							slider.drawReading(readingItem);
						}
					}
				}

				// Recorded last, so an IllegalStateException thrown earlier leaves the old
				// position and a later call at the same position tries again.
				this.slider.currentPosition = currentPos;
			}
		}
		catch (IllegalStateException ex)
		{
			getClass().getName();
		}
	}
}
