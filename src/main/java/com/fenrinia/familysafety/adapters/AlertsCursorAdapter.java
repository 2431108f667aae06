/*
 * Binds alert rows from a cursor into a list. Each row is mapped to an Alert through the
 * AlertStore and shows its title plus an in, out or in-and-out icon and label. Three click
 * listeners are attached that delete the alert, edit it or open its proximity settings. Those
 * listeners reach back into the adapter's context field to show dialogs and start screens.
 */
package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.alert.AlertStore;
import com.brarinix.fenrinia.api.dao.Alert;
import com.fenrinia.familylocator.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for the List View that shows the saved alerts
 */
public final class AlertsCursorAdapter extends CursorAdapter {

    /**
     * Package-private so the alert click listeners can use it for dialogs, strings and
     * startActivity.
     */
    Context context = null;
    Activity activity = null;
    private LayoutInflater inflater;
    private int layoutRes;
    AlertStore mapper = null;

    public AlertsCursorAdapter(Context _context, Activity activity) {
        // Starts with no cursor and without auto-requery, so the list stays empty until a cursor
        // is supplied.
        super(_context, null, false);

        context = _context;
        this.activity = activity;
        mapper = AlertManager.getInstance(_context);

        layoutRes = R.layout.localization_alerts_line;
        inflater = LayoutInflater.from(_context);
    }

    @Override
    public View newView(Context _context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void bindView(View view, Context _context, Cursor cursor) {
        // Maps the row the cursor is positioned on; CursorAdapter moves the cursor to the right
        // row before calling bindView.
        Alert entry = mapper.fromCursor(cursor);

        View v = view;
        if (v == null) {
            v = inflater.inflate(layoutRes, null);
        }

        RelativeLayout rlEditAlert = (RelativeLayout) v.findViewById(R.id.rlEditAlert);

        TextView tvAlertTitle = (TextView) v.findViewById(R.id.tvAlertTitle);
        TextView tvAlertDesc = (TextView) v.findViewById(R.id.tvAlertDesc);

        ImageView ivAlertTypeIcon = (ImageView) v.findViewById(R.id.ivIconType);
        ImageView ivEditAlertIcon = (ImageView) v.findViewById(R.id.ivIconSettings);
        ImageView ivEditAlertDelete = (ImageView) v.findViewById(R.id.ivIconDelete);

        tvAlertTitle.setText(entry.getAlertTitle());

        // id and alertType are turned into strings before being stored; the whole map becomes the
        // row layout's tag.
        Map iconTag = new HashMap();
        iconTag.put("alertId", entry.getAlertId());
        iconTag.put("id", String.valueOf(entry.getId()));
        iconTag.put("alertType", String.valueOf(entry.getAlertType()));

        // "getClose" is matched ignoring case but "getAway" only exactly, so "GetAway" falls
        // through to the in-and-out case.
        if (entry.getAlertType().equalsIgnoreCase("getClose")) {
            ivAlertTypeIcon.setImageResource(R.drawable.ic_in);
            tvAlertDesc.setText(context.getString(R.string.in));
        } else if (entry.getAlertType().equals("getAway")) {
            ivAlertTypeIcon.setImageResource(R.drawable.ic_out);
            tvAlertDesc.setText(context.getString(R.string.out));
        } else {
            ivAlertTypeIcon.setImageResource(R.drawable.ic_in_out);
            tvAlertDesc.setText(context.getString(R.string.in_out));
        }

        // New listeners are built on every bind, so a recycled row acts on the alert it shows now,
        // not the one it showed before.
        rlEditAlert.setTag(iconTag);

        // ask for confirmation before deleting the alert
        ivEditAlertDelete.setOnClickListener(new AlertDeleteClickListener(this, entry));

        // edit the alert
        ivEditAlertIcon.setOnClickListener(new AlertEditClickListener(this, entry));

        // open the proximity settings of the alert
        rlEditAlert.setOnClickListener(new AlertProximityClickListener(this, entry));
    }
}
