package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner over three parallel lists: the title shown, a description shown under it in the drop-down,
 * and the value that getItem returns.
 */
public final class SpinnerItemAdapter extends BaseAdapter {

    Context context;
    List<String> titles = new ArrayList<String>();
    List<String> items = new ArrayList<String>();
    List<String> descriptions = new ArrayList<String>();

    public SpinnerItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Lists are kept by reference, not copied. Later changes to the caller's list show after the
     * next notify.
     */
    public final void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public final void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setDescriptions(List<String> descriptions) {
        this.descriptions = descriptions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only titles set the count. Items and descriptions may be shorter, and any extra entries
        // are never shown.
        return titles.size();
    }

    /**
     * The value at this position, not its title.
     */
    @Override
    public Object getItem(int position) {
        // A position past the items list gives null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                android.R.layout.simple_spinner_item, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(titles.get(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use a two-line layout; a missing description shows as empty text.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(titles.get(position));
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                position < descriptions.size() ? descriptions.get(position) : "");
        return view;
    }
}
