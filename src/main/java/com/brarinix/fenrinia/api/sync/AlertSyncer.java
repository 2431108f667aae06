package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the alerts changed on this phone (status n new, e edited, d deleted) and stores the
 * account's alerts the server answers with.
 */
public final class AlertSyncer {

    private Context context;
    private SyncRequest request = null;

    AlertSyncer(Context c) {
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
        // one alert sync at a time: two at once would send the same new alert twice
        synchronized (AlertSyncer.class) {
            sync();
        }
    }

    private void sync() {
        try {
            AlertDao dao = DaoProvider.getProfileDao(context);
            List pending = dao.loadPending();
            JSONArray sent = new JSONArray();
            for (int i = 0; i < pending.size(); i++) {
                Alert alert = (Alert) pending.get(i);
                JSONObject item = new JSONObject();
                item.put("localId", alert.getId());
                item.put("alertId", alert.getTitle() == null ? "0" : alert.getTitle());
                item.put("status", alert.getStatus());
                item.put("type", alert.getAlertType());
                item.put("data", alert.getData());
                sent.put(item);
            }

            request = new SyncRequest(context, "alertsURL", "sync");
            request.addParam("alerts", sent.toString());
            JSONObject data = request.execute();
            if (data == null || !data.has("alerts")) {
                return;
            }

            // the server has dropped the deleted ones
            for (int i = 0; i < pending.size(); i++) {
                Alert alert = (Alert) pending.get(i);
                if ("d".equals(alert.getStatus())) {
                    dao.delete2("_id=?", new String[]{"" + alert.getId()});
                }
            }

            int now = Utils.epochSeconds(Calendar.getInstance());
            JSONArray alerts = data.getJSONArray("alerts");
            for (int i = 0; i < alerts.length(); i++) {
                JSONObject item = alerts.getJSONObject(i);
                String alertId = item.getString("alertId");
                Alert alert = dao.findWhere(alertId);
                if (alert == null && item.has("localId")) {
                    // an alert made here gets its server id
                    alert = dao.loadById(item.getLong("localId"));
                    if (alert != null && alert.getTitle() != null && !alert.getTitle().equals("0")) {
                        alert = null;
                    }
                }
                if (alert == null) {
                    alert = new Alert();
                }
                alert.setTitle(alertId);
                alert.setAlertType(item.optString("type", null));
                alert.setData(item.getJSONObject("data"));
                alert.setStatus(item.optString("status", "a"));
                alert.setTimestamp(now);
                dao.save(alert);
            }
            dao.notifyChange2();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Alert sync failed: " + e.getMessage());
        }
    }
}
