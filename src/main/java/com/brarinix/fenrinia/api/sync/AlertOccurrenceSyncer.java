package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.AlertOccurrenceDao;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.Trip;
import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the alert occurrences newer than the newest one stored here, and posts event 37 when
 * any arrived.
 */
public final class AlertOccurrenceSyncer {

    private Context context;
    /**
     * Written by sync and read by cancel, which may be on another thread.
     */
    private SyncRequest request = null;

    AlertOccurrenceSyncer(Context c) {
        this.context = c;
    }

    /**
     * The reply of a sync still running is not read.
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    public void performSync() {
        // one occurrence sync at a time: two at once would store the same occurrences twice
        synchronized (AlertOccurrenceSyncer.class) {
            sync();
        }
    }

    private void sync() {
        try {
            AlertOccurrenceDao dao = DaoProvider.getAlertOccurrenceDao(context);
            // The first entry is taken as the newest. If the newest has timestamp 1000, since
            // becomes 1001, so that occurrence is not fetched again. With none stored, everything
            // from 0 is asked for.
            List stored = dao.loadSince(0);
            int since = 0;
            if (stored.size() != 0) {
                since = ((Trip) stored.get(0)).getTimestamp() + 1;
            }

            request = new SyncRequest(context, "occurrencesURL", "list");
            request.addParam("since", "" + since);
            JSONObject data = request.execute();
            // No reply, or one without occurrences, stores nothing and posts no event.
            if (data == null || !data.has("occurrences")) {
                return;
            }

            int now = Utils.epochSeconds(Calendar.getInstance());
            JSONArray occurrences = data.getJSONArray("occurrences");
            for (int i = 0; i < occurrences.length(); i++) {
                JSONObject item = occurrences.getJSONObject(i);
                Trip trip = new Trip();
                trip.setAlertId(item.optString("alertId", null));
                trip.setDeviceId(item.optString("label", null));
                trip.setCategory(item.optString("category", null));
                trip.setTimestamp(item.getInt("timestamp"));
                trip.setSyncTime(now);
                trip.setData(item.optJSONObject("data"));
                dao.save(trip);
            }
            // An empty list posts nothing, so screens reload only when something arrived.
            if (occurrences.length() != 0) {
                ServiceHolder.sendEvent(37);
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Alert occurrence sync failed: " + e.getMessage());
        }
    }
}
