package com.brarinix.fenrinia.api.sync;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.account.AccountInfoSaver;
import com.brarinix.fenrinia.api.dao.Activation;
import com.brarinix.fenrinia.api.dao.ActivationTable;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.util.Utils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the purchases saved on this phone (activations with status n) and stores the account
 * state the server answers with. Sent activations get status s.
 */
public final class ActivationSync implements Runnable {

    private Context context;
    /**
     * Written by run and read by cancel, which may be on another thread.
     */
    private SyncRequest request = null;

    ActivationSync(Context c) {
        this.context = c;
    }

    /**
     * The reply of a send still running is not read.
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * An urgent sync starts at once, on a new thread.
     */
    public void setUrgent(boolean urgent) {
        // False does nothing; an urgent run does not wait for the caller.
        if (urgent) {
            new Thread(this).start();
        }
    }

    /**
     * Sends on the caller's thread.
     */
    public void start() {
        // Blocks until the server answers or the send fails.
        run();
    }

    @Override
    public void run() {
        try {
            ActivationTable dao = DaoProvider.getActivationTable(context);
            List unsent = dao.getUnsentActivations();
            JSONArray sent = new JSONArray();
            for (int i = 0; i < unsent.size(); i++) {
                Activation activation = (Activation) unsent.get(i);
                JSONObject item = new JSONObject();
                item.put("id", activation.getId());
                item.put("activationId", activation.getActivationId());
                item.put("foreignId", activation.getForeignId());
                item.put("cTime", activation.getCTime());
                item.put("timestamp", activation.getTimestamp());
                item.put("jsonData", activation.getJsonData());
                sent.put(item);
            }

            // Sent even when there are no activations, so the account state is still fetched.
            request = new SyncRequest(context, "activationsURL", "upload");
            request.addParam("activations", sent.toString());
            JSONObject data = request.execute();
            if (data == null) {
                return;
            }

            JSONArray saved = data.optJSONArray("saved");
            int now = Utils.epochSeconds(Calendar.getInstance());
            // Only activations whose id appears in saved become s. The rest stay n and are sent
            // again; a reply without saved changes none.
            for (int i = 0; saved != null && i < unsent.size(); i++) {
                Activation activation = (Activation) unsent.get(i);
                for (int j = 0; j < saved.length(); j++) {
                    if (saved.getLong(j) == activation.getId()) {
                        activation.setStatus("s");
                        activation.setSyncTime(now);
                        dao.insertActivation(activation);
                    }
                }
            }
            // Saved whenever present, even when no activation was saved.
            if (data.has("account")) {
                AccountInfoSaver.saveAccountInfo(data.getJSONObject("account"), context);
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Activation sync failed: " + e.getMessage());
        }
    }
}
