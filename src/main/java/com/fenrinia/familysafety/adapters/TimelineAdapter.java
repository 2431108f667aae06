package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.AlertData;
import com.fenrinia.familysafety.adapters.items.AlertEntry;
import com.fenrinia.familysafety.adapters.items.MapBounds;
import com.fenrinia.familysafety.general.AlertConstants;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.MapTimelineFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Timeline rows of one device: the stored notifications (newest first) whose sender is that
 * device, or this device when they name no sender. Each row's icon carries its type and its menu
 * frame its AlertEntry, both under TAG_ONLINE_ID, for TimelineMenuDialog. Types: 0 SMS, 1 call,
 * 2 geofence, 3 speed, 4 dirty-words SMS, 6 device message, 7 status, 8 panic; an empty timeline
 * shows one add-device row (13).
 */
public final class TimelineAdapter extends BaseAdapter {

    Context context;
    DeviceConfig ownDevice;
    boolean readOnly;
    Main mainActivity;
    MapTimelineFragment fragment;
    LayoutInflater inflater;

    /**
     * Parallel lists: index i of entries, types and notifications is the same row, so they must
     * change together.
     */
    List<AlertEntry> entries = new ArrayList<AlertEntry>();
    List<Integer> types = new ArrayList<Integer>();
    List<Notification> notifications = new ArrayList<Notification>();

    public TimelineAdapter(Context context, DeviceConfig ownDevice, boolean readOnly, Main mainActivity,
            MapTimelineFragment fragment) {
        this.context = context;
        this.ownDevice = ownDevice;
        this.readOnly = readOnly;
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds the rows from a notifications cursor for the given device.
     */
    public final void setCursor(Cursor cursor, DeviceConfig device) {
        entries.clear();
        types.clear();
        notifications.clear();
        String ownId = ownDevice != null ? ownDevice.getDeviceId() : null;
        // No device means this device. With no own device either, no filter applies and every row
        // is kept.
        String deviceId = device != null ? device.getDeviceId() : ownId;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData")));
                    // A row naming no sender counts as from this device; ids compare without case.
                    String senderId = json.optString("senderDeviceId", ownId);
                    if (deviceId != null && !deviceId.equalsIgnoreCase(senderId)) {
                        // In a do-while, continue still runs moveToNext, so the loop advances.
                        continue;
                    }
                    Notification notification = new Notification();
                    notification.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
                    notification.setForeignId(cursor.getString(cursor.getColumnIndex("_foreignId")));
                    notification.setStatus(cursor.getString(cursor.getColumnIndex("_status")));
                    notification.setTimestamp(cursor.getInt(cursor.getColumnIndex("_timestamp")));
                    notification.setSyncTime(cursor.getInt(cursor.getColumnIndex("_syncTime")));
                    notification.setCreationTime(cursor.getInt(cursor.getColumnIndex("_cTime")));
                    notification.setPayload(json);

                    AlertData data = new AlertData(context, json);
                    int type = getType(data);
                    DeviceConfig sender = senderId == null || senderId.equalsIgnoreCase(ownId) ? ownDevice
                            : ApiClientFactory.create(context).getItem(senderId);
                    // The three adds come last, so a row that throws while being built leaves the
                    // lists aligned.
                    entries.add(createEntry(data, type, sender, notification.getTimestamp()));
                    types.add(type);
                    notifications.add(notification);
                } catch (Exception e) {
                    // A row whose JSON does not parse is left out.
                    getClass().getName();
                }
            } while (cursor.moveToNext());
        }
        // An empty result becomes one add-device row with no notification, so getCount is never 0
        // after setCursor.
        if (entries.isEmpty()) {
            AlertEntry entry = new AlertEntry();
            entry.device = ownDevice;
            entry.setName(context.getString(R.string.timeline_add_device));
            entries.add(entry);
            types.add(13);
            notifications.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * The stored notification of the row with this time; null when none.
     */
    public final Notification findNotification(Long time) {
        // When rows share a timestamp, the first one wins. A null time finds nothing.
        for (int i = 0; i < entries.size(); i++) {
            if (time != null && time.equals(entries.get(i).getTime())) {
                return notifications.get(i);
            }
        }
        return null;
    }

    static int getType(AlertData data) {
        String eventType = data.getEventType();
        // Panic severity wins over any event type. Event types match without case, and the
        // geofence sets are checked before speed. Anything unmatched is a device message (6); type
        // 5 is never produced.
        if ("panic".equalsIgnoreCase(data.getSeverity())) {
            return 8;
        } else if ("sms".equalsIgnoreCase(eventType)) {
            return 0;
        } else if ("call".equalsIgnoreCase(eventType)) {
            return 1;
        } else if (MapHelper.containsIgnoreCase(eventType, AlertConstants.alertTypes)
                || MapHelper.containsIgnoreCase(eventType, AlertConstants.proximityTypes)) {
            return 2;
        } else if (MapHelper.containsIgnoreCase(eventType, AlertConstants.speedTypes)) {
            return 3;
        } else if (MapHelper.containsIgnoreCase(eventType, AlertConstants.smsWordsTypes)) {
            return 4;
        } else if ("status".equalsIgnoreCase(eventType)) {
            return 7;
        }
        return 6;
    }

    private AlertEntry createEntry(AlertData data, int type, DeviceConfig device, int timestamp) {
        AlertEntry entry = new AlertEntry();
        entry.device = device;
        entry.alert = data;
        entry.setName(data.getTitle());
        entry.setPlace(data.getMsg());
        // An empty SMS text falls back to the general message.
        entry.setMessage(data.getSmsMessage().length() > 0 ? data.getSmsMessage() : data.getMessage());
        // An event time of 0 or less falls back to the stored timestamp.
        entry.setEventTime(data.getEventTime() > 0 ? data.getEventTime() : Integer.valueOf(timestamp));
        entry.setTime(Long.valueOf(timestamp));

        // Start coordinates of exactly 0,0 count as absent, so the plain location is used.
        LatLng eventLocation = data.getStartLat() != 0 || data.getStartLon() != 0
                ? new LatLng(data.getStartLat(), data.getStartLon()) : new LatLng(data.getLat(), data.getLon());
        entry.setLocation(eventLocation);
        // The end reading takes precedence. The start reading is used only when a start location
        // exists.
        if (data.isEndReadingPresent()) {
            entry.setReading(data.getEndReading());
        } else if (data.getStartLat() != 0 || data.getStartLon() != 0) {
            entry.setReading(data.getStartReading());
        }
        if (type == 2) {
            // The geofence centre is its first point, the radius its distance threshold.
            List<LatLng> points = data.getPoints();
            // With no points the centre is null.
            entry.setEvent(new MapBounds(points.isEmpty() ? null : points.get(0), eventLocation));
            Alert alert = data.getAlert();
            if (alert != null) {
                entry.setSpeed(alert.getDistanceThreshold());
            }
        } else if (type == 3) {
            // For a speed alert the same field holds the horizontal speed.
            entry.setSpeed(Float.valueOf(data.getHSpeed()));
        }
        return entry;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.timeline_line, parent, false);
        AlertEntry entry = entries.get(position);
        Integer type = types.get(position);

        ImageView icon = (ImageView) view.findViewById(R.id.ivIconType);
        icon.setImageResource(getIconRes(type.intValue()));
        // Tags are set on every call because rows are recycled.
        icon.setTag(R.id.TAG_ONLINE_ID, type);
        FrameLayout menuItem = (FrameLayout) view.findViewById(R.id.flMenuItem);
        menuItem.setTag(R.id.TAG_ONLINE_ID, entry);

        ((TextView) view.findViewById(R.id.tvTimelineTitle)).setText(entry.getName());
        ((TextView) view.findViewById(R.id.tvTimelineDesc)).setText(entry.getPlace());
        TextView timeView = (TextView) view.findViewById(R.id.tvTimelineTime);
        if (entry.getEventTime() != null) {
            // Only hours and minutes are shown; the date is left out.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeView.setText(timeFormat.format(MapHelper.secondsToDate(entry.getEventTime().intValue())));
        } else {
            // Clears text a recycled row would otherwise keep.
            timeView.setText("");
        }
        return view;
    }

    private static int getIconRes(int type) {
        switch (type) {
            case 1:
                return R.drawable.ic_tl_call;
            case 2:
                return R.drawable.ic_tl_flag;
            case 3:
                return R.drawable.ic_tl_speed;
            case 4:
                return R.drawable.ic_tl_snake;
            case 6:
                return R.drawable.ic_tl_device;
            case 7:
                return R.drawable.ic_tl_status;
            case 8:
                return R.drawable.ic_tl_panic;
            case 13:
                return R.drawable.ic_device_add;
            default:
                // SMS (0) and any unlisted type fall through to the SMS icon.
                return R.drawable.ic_tl_sms;
        }
    }
}
