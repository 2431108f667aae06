package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brarinix.fenrinia.api.area.AreaStoreFactory;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.Trip;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.invite.AlertNotifier;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;
import com.fenrinia.familysafety.ui.factory.MessengerPanel;

/**
 * Main screen: action bar with the side menu and the messenger, and one content fragment at a
 * time in content_frame (home timeline, day-by-day map, alerts, ...). Menu choices switch the
 * fragment or start a screen once the drawer has closed.
 */
public class Main extends FragmentActivity {

    /**
     * This is set on each onCreate and is never cleared here, so it holds the latest Main.
     */
    public static Main instance;
    /** The fragment shown in content_frame; MainFragmentSwitchRunnable sets it. */
    public static Fragment currentFragment;

    Context context;
    ZmApplication app;
    Bundle extras;
    long localOccurrenceId;
    int readingToUse;

    private MessengerPanel messengerPanel;
    private DeviceConfig selectedDevice;
    private MapSlider mapSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        instance = this;
        context = this;
        app = (ZmApplication) getApplication();
        extras = getIntent().getExtras();
        // A fragment of an earlier Main is not in this activity's fragment manager.
        currentFragment = null;

        messengerPanel = new MessengerPanel(this, this, 0);
        // Set up on this device: its alerts are fetched.
        if (extras != null && extras.getBoolean("needAlertSync")) {
            // The sync starts before the start task runs and before the first fragment is shown.
            messengerPanel.getMenuSidebar().syncAlerts();
        }
        new MainStartRunnable(this).run();
        // The home timeline is the first content.
        replaceFragment(new MapTimelineFragment());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent see the new intent; extras is replaced along with it.
        setIntent(intent);
        extras = intent.getExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the day-by-day map shows, the app counts as in the background, even though Main is
        // resumed.
        if (currentFragment instanceof MapSlider) {
            ZmApplication.onBackground();
        } else {
            ZmApplication.onForeground();
        }
        new MainDelayRunnable(this).run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing always counts as background, whatever fragment is shown.
        ZmApplication.onBackground();
    }

    public ZmApplication getApp() {
        return app;
    }

    public MessengerPanel getMessengerPanel() {
        return messengerPanel;
    }

    /**
     * The device the home screens show; until one is picked, this device.
     */
    public DeviceConfig getSelectedDevice() {
        if (selectedDevice == null) {
            // Setting null goes back to this device on the next call.
            selectedDevice = app.getDeviceInfo();
        }
        return selectedDevice;
    }

    public void setSelectedDevice(DeviceConfig device) {
        selectedDevice = device;
    }

    /**
     * The day-by-day map; one instance, kept while Main lives.
     */
    public MapSlider getMapSlider() {
        if (mapSlider == null) {
            // After a restart the fragment manager may hold it already.
            mapSlider = (MapSlider) getSupportFragmentManager().findFragmentByTag("MapSlider");
        }
        if (mapSlider == null) {
            mapSlider = new MapSlider();
        }
        return mapSlider;
    }

    public void openFragment(Fragment fragment) {
        // The fragment is switched only after the side menu has closed.
        messengerPanel.getMenuSidebar().closeMenuThen(new MainFragmentTask(this, fragment));
    }

    public void showScreen(Fragment fragment) {
        messengerPanel.getMenuSidebar().closeMenuThen(new MainFragmentTask(this, fragment));
    }

    public void openActivity(Intent intent) {
        messengerPanel.getMenuSidebar().closeMenuThen(new MainSettingsOrIntentRunnable(this, intent));
    }

    public void startScreen(Intent intent) {
        messengerPanel.getMenuSidebar().closeMenuThen(
                new MainStartActivityForResultRunnable(this, currentFragment, intent, 100));
    }

    void replaceFragment(Fragment fragment) {
        new MainFragmentSwitchRunnable(this, fragment).run();
    }

    void showFragment(MapTimelineFragment fragment) {
        replaceFragment(fragment);
    }

    /**
     * The occurrences up to the given timestamp are seen now: AlertNotifier counts only those after it.
     */
    void markOccurrencesRead(int newestTimestamp) {
        // The value is stored as text, one second past the newest seen: newestTimestamp 1000
        // stores "1001".
        SettingsFactory.create(this).putSetting("uiLastAlertOccurReadTime", "" + (newestTimestamp + 1));
    }

    /**
     * Opens the alert occurrence a notification pointed at (localOccurrenceId): the day-by-day map
     * of its device on its day, at its first reading, or its second one when readingToUse says so.
     * Each occurrence opens once.
     */
    void openOccurrence() {
        // An id of 0 or below means no occurrence is waiting.
        if (localOccurrenceId <= 0) {
            return;
        }
        Trip trip = AreaStoreFactory.getStore(this).findById(localOccurrenceId);
        // The id and extras are cleared before the null check, so an occurrence that is not found
        // is not looked up again.
        localOccurrenceId = 0;
        extras = null;
        if (trip == null) {
            return;
        }
        markOccurrencesRead(trip.getTimestamp());
        // Any value other than READING_SECOND uses the first reading.
        DeviceStatus reading = readingToUse == AlertNotifier.READING_SECOND
                ? trip.getEndReading() : trip.getStartReading();
        MapSlider slider = getMapSlider();
        // Without a reading, the occurrence's own timestamp picks the day.
        slider.showOccurrence(trip.getDeviceId(), reading, reading != null ? reading.getTime() : trip.getTimestamp());
        replaceFragment(slider);
    }
}
