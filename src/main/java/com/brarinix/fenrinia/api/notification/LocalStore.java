package com.brarinix.fenrinia.api.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.dao.NotificationDao;
import com.brarinix.fenrinia.api.dao.ReadingDao;
import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.ManagerFactory;
import com.brarinix.fenrinia.api.sync.SyncRequest;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The notifications (messenger, panic) and location readings of this phone, and their exchange
 * with the server. Notifications made here have status n until sent, then s; received ones have
 * status a and the server id as foreign id, and are shown through the app's Config when first
 * stored. Readings taken here have status n until sent, then a, like the ones fetched. A sync
 * sends what is new, fetches the account's notifications and the last day's readings, and posts
 * event 9 so the timeline reloads.
 */
public final class LocalStore implements Runnable {

    private Context context;

    LocalStore(Context c) {
        this.context = c;
    }

    /**
     * Stores a notification to be sent.
     */
    public void saveNotification(Notification notification) {
        try {
            NotificationDao dao = DaoProvider.getNotificationDao(context);
            dao.save(notification);
            dao.notifyChange();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not save the notification: " + e.getMessage());
        }
    }

    /**
     * Stores the notification exactly as saveNotification does.
     */
    public void saveReadingAndClear(Notification notification) {
        saveNotification(notification);
    }

    /**
     * Syncs now, on the caller's thread, then posts event 29 when the notifications went out or
     * 30 when they did not.
     */
    public void setSyncEnabled(boolean enabled) {
        // A false argument neither syncs nor posts any event.
        if (enabled) {
            boolean sent;
            synchronized (LocalStore.class) {
                // Null means the server was not reached, or the sync failed before its reply was
                // read; event 30 follows.
                sent = syncNotifications() != null;
                syncReadings();
            }
            ServiceHolder.sendEvent(sent ? 29 : 30);
            // Posted whether or not anything went out, so the timeline always reloads.
            ServiceHolder.sendEvent(9);
        }
    }

    /**
     * Syncs now, on the caller's thread, and also brings the account's devices, the alerts and
     * alert occurrences up to date: this is the sync that runs after sign-in, after each location
     * fix and on refresh.
     *
     * @return the notifications received, or null when the server could not be reached
     */
    public List getAll() {
        List received;
        // one sync at a time, so nothing new is sent twice
        synchronized (LocalStore.class) {
            received = syncNotifications();
            syncReadings();
        }
        // The alert syncs run outside the lock and only after notifications and readings. A
        // failure here is logged, and event 9 is still posted.
        try {
            ManagerFactory.createManager(context).sendC2dm(true);
            ManagerFactory.createAlertSync(context).performSync();
            ManagerFactory.createAlertOccurrenceSync(context).performSync();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Alert sync failed: " + e.getMessage());
        }
        ServiceHolder.sendEvent(9);
        return received;
    }

    /**
     * Syncs, for a thread of its own.
     */
    @Override
    public void run() {
        getAll();
    }

    /**
     * Sends the new notifications, then stores and shows the ones addressed to this device that
     * are not stored yet: the server also resends those of the newest cTime, and a deleted one
     * stays deleted.
     *
     * @return the notifications newly received, or null on failure
     */
    private List syncNotifications() {
        List received = null;
        try {
            NotificationDao dao = DaoProvider.getNotificationDao(context);
            List outgoing = dao.getNewNotifications();
            JSONArray items = new JSONArray();
            for (int i = 0; i < outgoing.size(); i++) {
                Notification notification = (Notification) outgoing.get(i);
                JSONObject item = new JSONObject();
                // The server lists this localId in sent, and the reply is matched on it below.
                item.put("localId", notification.getRowId());
                item.put("timestamp", notification.getTimestamp());
                item.put("cTime", notification.getCreationTime());
                item.put("payload", notification.getPayload());
                items.put(item);
            }

            SyncRequest request = new SyncRequest(context, "notificationsURL", "sync");
            request.addParam("outgoing", items.toString());
            // The newest stored cTime. Notifications from that cTime on come back, which is why
            // each one is checked with isStored below.
            request.addParam("since", "" + dao.getLatestCreationTime());
            JSONObject data = request.execute();
            if (data == null) {
                return null;
            }

            int now = Utils.epochSeconds(Calendar.getInstance());
            JSONArray sent = data.optJSONArray("sent");
            // Only notifications whose row id appears in sent become s. The others stay n and go
            // out again on the next sync. A reply without sent leaves all of them n.
            for (int i = 0; sent != null && i < outgoing.size(); i++) {
                Notification notification = (Notification) outgoing.get(i);
                for (int j = 0; j < sent.length(); j++) {
                    if (sent.getLong(j) == notification.getRowId()) {
                        notification.setStatus("s");
                        notification.setSyncTime(now);
                        dao.save(notification);
                    }
                }
            }

            // From here on, a failure returns the notifications stored so far rather than null.
            received = new ArrayList();
            JSONArray notifications = data.optJSONArray("notifications");
            for (int i = 0; notifications != null && i < notifications.length(); i++) {
                JSONObject item = notifications.getJSONObject(i);
                if (dao.isStored(item.getString("id"))) {
                    continue;
                }
                Notification notification = new Notification();
                notification.setForeignId(item.getString("id"));
                notification.setStatus("a");
                notification.setCreationTime(item.optInt("cTime"));
                notification.setTimestamp(item.optInt("timestamp"));
                notification.setSyncTime(now);
                notification.setPayload(item.getJSONObject("payload"));
                dao.save(notification);
                received.add(notification);
            }
            dao.notifyChange();
            // With no Config held, these are stored but never shown, because the next sync skips
            // ids already stored.
            show(received, 0);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Notification sync failed: " + e.getMessage());
        }
        return received;
    }

    /**
     * Shows the received notifications on the main thread, one after another: each fills the
     * app's Config from its payload (place is the label, title the token, msg the userId, url the
     * email) and calls reset(), whose task runs before the next one fills the fields again.
     */
    private static void show(final List received, final int next) {
        final Config config = ServiceHolder.getConfig();
        // The next post is made only from inside the previous task, after its reset returned, so
        // one notification never overwrites the fields of another still being handled.
        if (config != null && next < received.size()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Notification notification = (Notification) received.get(next);
                    config.label = notification.getPayload().optString("place", null);
                    config.token = notification.getTitle();
                    config.userId = notification.getMessage();
                    config.email = notification.getUrl();
                    config.reset();
                    show(received, next + 1);
                }
            });
        }
    }

    /**
     * Uploads the readings taken here, then stores the account's readings of the last day. Sets
     * readingsLastSyncTime when the upload went through.
     */
    private void syncReadings() {
        try {
            ReadingDao dao = DaoProvider.getReadingDao(context);
            int now = Utils.epochSeconds(Calendar.getInstance());
            List unsent = dao.getUnsent();
            // With nothing to upload, the fetch of the last day still runs.
            if (unsent.size() != 0) {
                JSONArray items = new JSONArray();
                for (int i = 0; i < unsent.size(); i++) {
                    items.put(toJson((DeviceStatus) unsent.get(i)));
                }
                SyncRequest upload = new SyncRequest(context, "readingsURL", "upload");
                upload.addParam("readings", items.toString());
                // Any reply marks every uploaded reading a; the reply's contents are not checked.
                if (upload.execute() != null) {
                    for (int i = 0; i < unsent.size(); i++) {
                        DeviceStatus reading = (DeviceStatus) unsent.get(i);
                        reading.setStatus("a");
                        dao.save(reading);
                    }
                    // Written only after a successful upload; the fetch below does not change it.
                    SettingsFactory.create(context).putSetting("readingsLastSyncTime", "" + now);
                }
            }

            SyncRequest list = new SyncRequest(context, "readingsURL", "list");
            // 86400 s is one day: with now = 1000000 the window runs from 913600 to 1000000.
            list.addParam("from", "" + (now - 86400));
            list.addParam("to", "" + now);
            JSONObject data = list.execute();
            // A failed fetch leaves the stored readings as they were; notifyChange still runs.
            JSONArray readings = data == null ? null : data.optJSONArray("readings");
            for (int i = 0; readings != null && i < readings.length(); i++) {
                JSONObject item = readings.getJSONObject(i);
                String deviceId = item.getString("deviceId");
                int timestamp = item.getInt("timestamp");
                // Looked up by device id and timestamp; every field below is then overwritten from
                // the server's copy.
                DeviceStatus reading = dao.getByDeviceAndTimestamp(deviceId, timestamp);
                reading.setDeviceId(deviceId);
                reading.setTime(timestamp);
                reading.setCreationTime(item.optInt("cTime"));
                reading.setStatus("a");
                reading.setData(item.getJSONObject("data"));
                dao.save(reading);
            }
            dao.notifyChange();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Reading sync failed: " + e.getMessage());
        }
    }

    private static JSONObject toJson(DeviceStatus reading) throws Exception {
        // The same keys that the list reply is read with in syncReadings.
        JSONObject item = new JSONObject();
        item.put("deviceId", reading.getDeviceId());
        item.put("timestamp", reading.getTime());
        item.put("cTime", reading.getCreationTime());
        item.put("data", reading.getData());
        return item;
    }
}
