package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the alerts changed on this phone (status n new, e edited, d deleted, or any not sent since
 * its change, such as i turned off) and stores the account's alerts the server answers with.
 */
public final class AlertSyncer {

    private Context context;
    /**
     * Kept so cancel can reach the request in flight. It stays null until the first sync builds
     * one.
     */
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
            AlertDao dao = DaoProvider.getAlertDao(context);
            // Read before sending. The same list later decides which deleted rows to drop.
            List pending = dao.loadPending();
            JSONArray sent = new JSONArray();
            // Maps each local id to the exact JSON text sent. After the reply this finds the
            // alerts that were edited meanwhile.
            Map<Long, String> sentItems = new HashMap<Long, String>();
            for (int i = 0; i < pending.size(); i++) {
                Alert alert = (Alert) pending.get(i);
                JSONObject item = item(alert);
                sent.put(item);
                sentItems.put(alert.getId(), item.toString());
            }

            request = new SyncRequest(context, "alertsURL", "sync");
            request.addParam("alerts", sent.toString());
            JSONObject data = request.execute();
            // With no reply or no alerts list, nothing is deleted or updated, so every pending
            // alert is sent again next time.
            if (data == null || !data.has("alerts")) {
                return;
            }

            // the server has dropped the deleted ones
            for (int i = 0; i < pending.size(); i++) {
                Alert alert = (Alert) pending.get(i);
                // Deleted rows go only after a good reply.
                if ("d".equals(alert.getStatus())) {
                    dao.delete("_id=?", new String[]{"" + alert.getId()});
                }
            }

            // an alert changed here while the request was out keeps its change, for the next sync
            List<Long> changed = new ArrayList<Long>();
            for (Object each : dao.loadPending()) {
                Alert alert = (Alert) each;
                if (!item(alert).toString().equals(sentItems.get(alert.getId()))) {
                    changed.add(alert.getId());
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
                    // A row that already holds a server id other than the "0" placeholder belongs
                    // to another alert, so a new row is made instead.
                    if (alert != null && alert.getAlertId() != null && !alert.getAlertId().equals("0")) {
                        alert = null;
                    }
                }
                if (alert == null) {
                    alert = new Alert();
                }
                alert.setAlertId(alertId);
                if (changed.contains(alert.getId())) {
                    // the change goes with the next sync, under the server id
                    dao.save(alert);
                    continue;
                }
                alert.setAlertType(item.optString("type", null));
                // A reply item without data throws and ends the sync: later items are not saved
                // and no change is announced.
                alert.setData(item.getJSONObject("data"));
                // A missing status reads as "a"; a missing type is stored as null.
                alert.setStatus(item.optString("status", "a"));
                alert.setSyncTime(now);
                dao.save(alert);
            }
            dao.notifyChange();
            // the side menu's switches follow the alerts
            ServiceHolder.sendEvent(13);
        } catch (Exception e) {
            // Errors are only logged; the caller is never told the sync failed.
            Log.e(getClass().getName(), "Alert sync failed: " + e.getMessage());
        }
    }

    /**
     * Sends "0" for an alert with no server id yet, the placeholder the reply matching checks for.
     */
    private static JSONObject item(Alert alert) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("localId", alert.getId());
        item.put("alertId", alert.getAlertId() == null ? "0" : alert.getAlertId());
        item.put("status", alert.getStatus());
        item.put("type", alert.getAlertType());
        item.put("data", alert.getData());
        return item;
    }
}
