package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.TitleItem;

import java.util.ArrayList;

/**
 * The messenger's predefined messages; the selected one shows a filled bullet.
 */
public final class PredefinedMessageAdapter extends ArrayAdapter {

    Context context;
    ArrayList messages;
    /** Position of the selected message; null when none is selected. */
    Integer selectedIndex = null;

    public PredefinedMessageAdapter(Context context, ArrayList messages) {
        super(context, R.layout.predef_line, messages);
        this.context = context;
        this.messages = messages;
    }

    /**
     * The selection is a position: it does not move when the list changes.
     */
    public final Integer getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(Integer selectedIndex) {
        // Does not redraw; the caller must call notifyDataSetChanged for the bullets to follow.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item in messages must be a TitleItem, or the title cast fails.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                R.layout.predef_line, parent, false);
        ((TextView) view.findViewById(R.id.tvPredefMessage)).setText(((TitleItem) messages.get(position)).getTitle());
        ImageView bullet = (ImageView) view.findViewById(R.id.ivBulletMessage);
        // Set in both states on every call, since a recycled row would keep the old bullet.
        bullet.setBackgroundDrawable(context.getResources().getDrawable(
                selectedIndex != null && selectedIndex.intValue() == position
                        ? R.drawable.radial_dark_selected : R.drawable.radial_dark_empty));
        return view;
    }
}
