/*
 * Sends usage data to both Google Analytics and Flurry through static state shared by every
 * caller. startSession must run first: it stores the application and context that getTracker and
 * endSession depend on, loads the account id once, and sets the event category. logEvent then
 * reports each event to both services. endSession closes the Flurry session.
 */
package com.fenrinia.familysafety.ui.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;

public class AnalyticsTracker {

    /**
     * Set only by startSession; getTracker cannot build a tracker while this is null.
     */
    private static ZmApplication app;

    private static Activity activity;

    private static Context context;

    /**
     * Loaded once from the "accountId" setting and kept for the life of the process; later
     * sessions never reload it.
     */
    private static String userId;

    private static Tracker tracker = null;

    private static String category;

    /**
     * Each call replaces the stored activity, so the screen name sent is always that of the most
     * recent caller.
     */
    public static void startSession(Activity activity) {

        AnalyticsTracker.activity = activity;
        app = (ZmApplication) AnalyticsTracker.activity.getApplication();
        context = app.getApplicationContext();

        // Only looked up while still null, so a missing API client on one call can be retried on
        // the next.
        if (AnalyticsTracker.userId == null) {
            SettingsStore apiClient = ZmApplication.getApiClient();
            if (apiClient != null) {
                AnalyticsTracker.userId = apiClient.getSetting("accountId");
            }
        }

        // Assigned once; every later event uses this same category.
        if (AnalyticsTracker.category == null) {
            AnalyticsTracker.category = "android-v16";
        }

        Tracker tracker  = AnalyticsTracker.getTracker();
        tracker.setScreenName(AnalyticsTracker.activity.getClass().getName());
        if (AnalyticsTracker.userId != null) {
            Log.d(AnalyticsTracker.class.getName(), "Google Analytics: setting UserId=" + AnalyticsTracker.userId);
            tracker.set("&uid", AnalyticsTracker.userId);
        }
        // Only the first call creates the tracker; later calls reuse it and just update the screen
        // name and user id before sending another app-view hit.
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // Activate Flurry
        FlurryAgent.onStartSession(AnalyticsTracker.context, AnalyticsTracker.context.getResources().getString(R.string.flurry_api_key));
        // Flurry is told the user id only when one was found, matching the Google Analytics "&uid"
        // field above.
        if (AnalyticsTracker.userId != null) {
            FlurryAgent.setUserId(AnalyticsTracker.userId);
        }
    }

    /**
     * Requires a prior startSession, because getTracker returns null while the application is
     * unset. Each event is sent twice, as a Google Analytics event with value 1 and as a Flurry
     * event whose name packs all fields.
     */
    public static void logEvent(String action, String label) {

        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory(AnalyticsTracker.category)
            .setAction(action)
            .setLabel(label)
            .setValue(1L)
            .build());

        // For action "clk" and label "x" under the default category, the key is
        // "android-v16_clk_x_1".
        String key = AnalyticsTracker.category + "_" + action + "_" + label + "_" + "1";
        FlurryAgent.logEvent(key);
        Log.d(AnalyticsTracker.class.getName(), "FlurryAgent.logEvent(" + key + ")");
    }

    public static void endSession() {
        // Uses the context stored by startSession, so it must follow a startSession call.
        FlurryAgent.onEndSession(AnalyticsTracker.context);
    }

    /**
     * Synchronized so concurrent first calls build one shared tracker rather than two.
     */
    private synchronized static Tracker getTracker() {

        if (tracker != null) {
            return tracker;
        }

        if (app == null) {
            return null;
        }

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(AnalyticsTracker.app);
        analytics.getLogger().setLogLevel(0);
        // Kept in the static field, so every later call returns this instance at the first check.
        tracker = analytics.newTracker(R.xml.ga_global_tracker);

        return tracker;
    }

}
