package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.Notification;
import com.brarinix.fenrinia.api.data.providers.DevicesContract;
import com.brarinix.fenrinia.api.data.providers.NotificationsContract;
import com.brarinix.fenrinia.api.notification.LocalStore;
import com.brarinix.fenrinia.api.reading.ReadingRepository;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.TimelineAdapter;
import com.fenrinia.familysafety.adapters.items.ReadingItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.animation.TutorialDialog;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Home screen: the map with the selected device's last position, the devices strip and the
 * selected device's timeline. Loader 2 reads the timeline (notifications), loader 3 the devices.
 */
public class MapTimelineFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    Context context;
    Main mainActivity;
    ZmApplication app;
    SignInManager settings;
    SettingsStore preferences;
    LocalStore eventStore;
    ReadingRepository locationStore;
    DeviceConfig selectedDevice;
    DeviceConfig currentDevice;
    View rootView;
    LayoutInflater layoutInflater;
    ListView timelineList;
    LinearLayout menuContainer;
    View timelineWrapper;
    Animation slideAnimation;
    int slideDistance;
    GoogleMap googleMap;
    SupportMapFragment mapFragment;
    TimelineAdapter timelineAdapter;
    Cursor cursor;
    DevicesList devicesList;
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = this;
    MapTimelineFragment selfFragment = this;
    /** The undo bar of a pending timeline delete; null when none is shown. */
    RelativeLayout undoBar;

    Runnable updateTask = new TimelineLoadTask(this);
    Runnable reloadTask = new TimelineDelayedReloadTask(this);
    AdapterView.OnItemClickListener itemClickListener = new TimelineItemClickListener(this);
    GoogleMap.OnMarkerClickListener markerClickListener = new TimelineMarkerClickListener(this);
    View.OnClickListener avatarClickListener = new TimelineDeviceAvatarClickListener(this);
    View.OnClickListener addDeviceListener = new TimelineAddDeviceClickListener(this);

    public MapTimelineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.map_timeline, container, false);
        // After recreation the child map fragment already exists and is reused, so a second one is
        // not added.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flTimelineMap);
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.flTimelineMap, mapFragment).commit();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        mainActivity = (Main) getActivity();
        app = mainActivity.getApp();
        settings = new SignInManager(context);
        // Setup runs here, not in onCreateView, because it needs the activity-derived context and
        // app.
        new TimelineSetupTask(this).run();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on its own thread, off the main thread.
        new Thread(new TimelineRefreshTask(this)).start();
        // Back home, the strip drops the invitations accepted meanwhile; the refresh saves the
        // devices again, which rebuilds it with any invitation sent meanwhile.
        if (devicesList != null) {
            devicesList.syncInvitations();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timeline is gone: no reload may reach it.
        ZmApplication.setSyncDoneTask(null);
        ZmApplication.setReloadTask(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_timeline, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mniTutorial) {
            TutorialDialog dialog = new TutorialDialog(context, mainActivity, 2, null);
            dialog.setFragment(this);
            dialog.suppress();
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 3 reads the devices. Any other id reads the timeline: rows not marked "d", newest
        // first.
        if (id == 3) {
            return new CursorLoader(context, DevicesContract.devicesUri, null, null, null, null);
        }
        return new CursorLoader(context, NotificationsContract.notificationsUri, null, "_status <> ?",
                new String[] {"d"}, "_timestamp DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 3) {
            // The devices cursor is kept for DevicesListSetupTask, which runs right after.
            cursor = data;
            new DevicesListSetupTask(this).run();
        } else if (timelineAdapter != null) {
            timelineAdapter.setCursor(data, selectedDevice);
            showProgress(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 3) {
            // The loader is about to close this cursor, so the reference is dropped.
            cursor = null;
        } else if (timelineAdapter != null) {
            timelineAdapter.setCursor(null, selectedDevice);
        }
    }

    public DevicesList getDevicesList() {
        return devicesList;
    }

    public DeviceConfig getSelectedDevice() {
        return selectedDevice;
    }

    public View getTimelineWrapper() {
        return timelineWrapper;
    }

    /**
     * Shows an undo bar over the timeline; unless undone within 4 s, the event of this time is
     * deleted.
     */
    public void showDeleteUndo(Long time, View anchor) {
        // Only one undo bar shows at a time. Replacing it does not cancel the earlier bar's
        // pending delete.
        if (undoBar != null) {
            ((ViewGroup) rootView).removeView(undoBar);
        }
        // The handler is bound to the calling thread's looper, so this must run on a looper thread
        // such as the main thread.
        Handler handler = new Handler();
        Runnable deleteTask = new TimelineDeleteEventTask(this, time);
        undoBar = (RelativeLayout) layoutInflater.inflate(R.layout.timeline_undo, (ViewGroup) rootView, false);
        undoBar.findViewById(R.id.btnTimelineUndo).setOnClickListener(
                new TimelineCollapseClickListener(this, undoBar, handler, deleteTask, (ViewGroup) rootView));
        ((ViewGroup) rootView).addView(undoBar);
        // Undo has 4000 ms before the delete task runs.
        handler.postDelayed(deleteTask, 4000L);
    }

    /**
     * Marks the timeline event of this time deleted and reloads the timeline.
     */
    void deleteEvent(Long time) {
        if (undoBar != null) {
            ((ViewGroup) rootView).removeView(undoBar);
            undoBar = null;
        }
        // With no event at this time, nothing is deleted or reloaded.
        Notification notification = timelineAdapter.findNotification(time);
        if (notification != null) {
            // "d" is the status that loader 2's query leaves out, so the row disappears after the
            // reload.
            notification.setStatus("d");
            eventStore.saveNotification(notification);
            reloadTimeline();
        }
    }

    void addDevice() {
        startActivity(new Intent(context, AddDevice.class));
    }

    void openProfile() {
        Intent intent = new Intent(context, ProfileScreen.class);
        intent.putExtra("deviceId", selectedDevice.getDeviceId());
        // The device IDs are compared ignoring case.
        intent.putExtra("isThisDeviceInfo",
                selectedDevice.getDeviceId().equalsIgnoreCase(app.getDeviceInfo().getDeviceId()));
        startActivityForResult(intent, 100);
    }

    /**
     * Opens the home tutorial, once.
     */
    void showTutorial() {
        // Unlike the menu's tutorial, suppress is not called here.
        TutorialDialog dialog = new TutorialDialog(context, mainActivity, 2, null);
        dialog.setFragment(this);
        dialog.show();
    }

    void reloadTimeline() {
        getLoaderManager().restartLoader(2, null, loaderCallbacks);
    }

    void showProgress(boolean show) {
        rootView.findViewById(R.id.pbTimeline).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Draws the selected device at its last reading and centres the map on it.
     */
    void updateMarkers() {
        // Nothing is drawn until both the map and a selected device exist.
        if (googleMap == null || selectedDevice == null) {
            return;
        }
        // All earlier markers are removed, so at most the selected device's marker remains.
        googleMap.clear();
        DeviceStatus status = locationStore.findReading(selectedDevice.getDeviceId());
        // With no reading or no data, the map stays cleared and the camera does not move.
        if (status != null && status.getData() != null) {
            ReadingItem reading = ReadingItem.fromStatus(status.getData(), status.getDeviceId(), status.getTime(), context);
            LatLng position = new LatLng(reading.getLatitude(), reading.getLongitude());
            googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(status.getDeviceId())
                    .icon(BitmapDescriptorFactory.fromBitmap(MapHelper.createLocationMarker(context, reading))));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        }
    }

    void initViews() {
        timelineWrapper = rootView.findViewById(R.id.llTimelineWrapper);
        // timelineList must already be assigned before this runs; it is not looked up here.
        timelineList.setOnTouchListener(new TimelineTouchListener(this));
        rootView.findViewById(R.id.ivTimelineHandle).setOnClickListener(new TimelineAnimateClickListener(this));
    }

    /**
     * The timeline nudges up by slideDistance pixels and back.
     */
    void initSlideAnimation() {
        // It plays twice, 250 ms up and then 250 ms back in reverse, 500 ms in all.
        slideAnimation = new TranslateAnimation(0, 0, 0, -slideDistance);
        slideAnimation.setDuration(250);
        slideAnimation.setRepeatCount(1);
        slideAnimation.setRepeatMode(Animation.REVERSE);
    }

    void setupMap() {
        // googleMap must be non-null here; unlike updateMarkers, this does not check.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        updateMarkers();
    }

    /**
     * Shows the first row's menu a moment after the timeline has loaded.
     */
    void showFirstItemMenu() {
        // The menu opens 1500 ms after this call.
        timelineList.postDelayed(new ShowFirstItemMenuTask(this), 1500L);
    }

    void onDeviceSelected() {
        // selectedDevice is set first, because the reload hands it to the adapter in
        // onLoadFinished and updateMarkers reads it.
        selectedDevice = currentDevice;
        mainActivity.setSelectedDevice(currentDevice);
        devicesList.selectDevice(currentDevice);
        reloadTimeline();
        updateMarkers();
    }
}
