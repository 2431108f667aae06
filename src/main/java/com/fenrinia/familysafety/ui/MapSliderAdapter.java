package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.ReadingItem;
import com.fenrinia.familysafety.general.MapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The 24 hourly slots of the map slider's day, between blank slots that let the strip centre its
 * first and last hours. Each slot view carries the readings of its hour under TAG_ONLINE_ID, for
 * MapSliderScrollListener.
 */
final class MapSliderAdapter extends BaseAdapter
{
	final Context context;
	final List<List<ReadingItem>> slots = new ArrayList<List<ReadingItem>>();
	/** Blank slots on each side: half of those that show, as the listener takes the middle one. */
	final int padding;

	MapSliderAdapter(Context context)
	{
		this.context = context;
		int slotWidth = context.getResources().getDimensionPixelSize(R.dimen.map_slider_slot);
		// Blank slots per side: the slots that fit across the screen, rounded up, then halved. A
		// 1080 px screen with 100 px slots fits (1080 + 99) / 100 = 11, so padding is 5.
		padding = (MapHelper.getScreenSize(context)[0] + slotWidth - 1) / slotWidth / 2;
		for (int hour = 0; hour < 24; hour++) {
			slots.add(new ArrayList<ReadingItem>());
		}
	}

	/**
	 * Puts each reading in the slot of its hour (hours run parallel to readings).
	 */
	final void setReadings(List<ReadingItem> readings, List<Integer> hours)
	{
		// All slots are emptied first, so a second call replaces the readings instead of adding to
		// them.
		for (List<ReadingItem> slot : slots) {
			slot.clear();
		}
		for (int i = 0; i < readings.size(); i++) {
			// Every hour must be 0 to 23, and hours must hold at least as many entries as
			// readings; otherwise get throws IndexOutOfBoundsException.
			slots.get(hours.get(i).intValue()).add(readings.get(i));
		}
		notifyDataSetChanged();
	}

	final boolean hasReadings()
	{
		for (List<ReadingItem> slot : slots) {
			if (!slot.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount()
	{
		// The 24 hours plus the blank slots on both sides; padding 5 gives 34.
		return slots.size() + 2 * padding;
	}

	@Override
	public Object getItem(int position)
	{
		int hour = position - padding;
		// Blank positions get a new empty list, so their views come out disabled and without
		// readings.
		return hour >= 0 && hour < slots.size() ? slots.get(hour) : new ArrayList<ReadingItem>();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.map_slider_hour, parent, false));
		List<ReadingItem> slot = (List<ReadingItem>) getItem(position);
		int hour = position - padding;
		// Blank slots show no text. An hour slot shows padTwoDigits(hour) + ":00", and below it
		// the reading count when there is one; hour 7 with 3 readings ends in ":00\n3".
		view.setText(hour < 0 || hour >= slots.size() ? "" : MapHelper.padTwoDigits(hour) + ":00" + (slot.isEmpty() ? "" : "\n" + slot.size()));
		// Slots without readings are disabled.
		view.setEnabled(!slot.isEmpty());
		// A copy: the slider clears its selection list when the centre moves.
		view.setTag(R.id.TAG_ONLINE_ID, new ArrayList<ReadingItem>(slot));
		return view;
	}
}
