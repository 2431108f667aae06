/*
 * Fills a popup list with DistrictItem names, reusing row views through LocationRowHolder. Each
 * item is attached to its label, so a handler holding the label can read the item back.
 */
package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.DistrictItem;

import java.util.ArrayList;
import java.util.List;

public final class LocationsPopupAdapter extends ArrayAdapter {

    List locations = new ArrayList();
    Context context;
    int layoutRes = R.layout.popup_locations_row;


    public LocationsPopupAdapter(Context context, List locations) {
        super(context, R.layout.popup_locations_row, locations);
        this.context = context;
        this.locations = locations;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocationRowHolder holder;
        View v = convertView;

        if (v == null) {
            // context must be an Activity, because its layout inflater is used; any other Context
            // fails this cast.
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            v = vi.inflate(layoutRes, parent, false);

            holder = new LocationRowHolder();

            holder.container = (LinearLayout) v.findViewById(R.id.llPopupRow);

            holder.label = (TextView) v.findViewById(R.id.tvDistrictAndCity);

            v.setTag(holder);
        } else {
            holder = (LocationRowHolder) v.getTag();
        }

        final DistrictItem item = (DistrictItem) locations.get(position);

        holder.label.setText(item.name);
        // A keyed tag on the label, separate from the holder kept as the row's plain tag. It is
        // set on every bind, so a recycled label carries the item it now shows.
        holder.label.setTag(R.id.TAG_ONLINE_ID, item);
        
        return (v);
    }
}
