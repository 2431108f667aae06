package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.data.providers.DevicesContract;
import com.brarinix.fenrinia.api.data.providers.ReadingsContract;
import com.brarinix.fenrinia.api.dataAcquirer.LocationEngine;
import com.brarinix.fenrinia.api.reading.ReadingRepositoryFactory;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.ReadingItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.sephiroth.android.library.widget.AbsHListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Day-by-day map: the family's readings of one day in hourly slots on a sliding strip; the slot in
 * the middle of the strip is drawn on the map. Loader 20 reads the day's readings, loader 3 the
 * devices. Main keeps one and switches to it; while it shows, the app counts as in the background.
 */
public class MapSlider extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        DatePickerDialog.OnDateSetListener {

    /** Shows the chosen day; setDate may be called from any thread. */
    interface DateDisplay {
        /**
         * Implementations must handle calls from a background thread, because ShowDateTask runs on
         * one.
         */
        void setDate(int year, int month, int day, boolean highlight);
    }

    /** Zoom the camera uses; isOnScreen measures the visible span at it. */
    private static final int zoom = 15;

    Context context;
    ZmApplication app;
    SignInManager signInManager;
    DeviceConfig ownDevice;
    DeviceConfig currentDevice;
    Calendar calendar;
    Map<Long, Boolean> timeHandled = new HashMap<Long, Boolean>();
    Dialog dialog;
    Toast toast;
    Loader<Cursor> loader;
    /**
     * The fragment is its own loader callback. The field is what restartLoader receives.
     */
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = this;
    MapSliderAdapter adapter;
    ViewGroup parentView;
    List selectedItems;
    /**
     * -1 means that no slot is selected.
     */
    int currentPosition = -1;
    DateDisplay dateDisplay;

    private View rootView;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private LatLng mapCenter;
    private LinearLayout devicesStrip;
    private String occurrenceDeviceId;
    private DeviceStatus occurrenceReading;

    public MapSlider() {
    }

    /**
     * Opens on the day of this time (epoch seconds), with this device selected and, once the day
     * is loaded, this reading (may be null) drawn in its hour.
     */
    void showOccurrence(String deviceId, DeviceStatus reading, int time) {
        // The time is cut to local midnight, so the slider opens on that day in the device's time
        // zone.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(MapHelper.secondsToMillis(time));
        setMidnight();
        occurrenceDeviceId = deviceId;
        occurrenceReading = reading;
        // Before the fragment is attached, the values are only stored. onActivityCreated keeps
        // this calendar because it is no longer null.
        if (isAdded() && context != null) {
            reloadData();
            clearSelection();
            loadTimeline();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.map_slider, container, false);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flSliderMap);
        // After a recreation the child map fragment already exists; adding another would stack a
        // second map.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.flSliderMap, mapFragment).commit();
        }
        googleMap = mapFragment.getMap();
        googleMap.setOnMarkerClickListener(new MapSliderMarkerClickListener(this));

        rootView.findViewById(R.id.tvSliderDate).setOnClickListener(new CalendarTabClickListener(this));
        rootView.findViewById(R.id.btnSliderTimeline).setOnClickListener(new OpenTimelineClickListener(this));
        rootView.findViewById(R.id.btnSliderLocate).setOnClickListener(new MapSliderButtonClickListener(this));
        devicesStrip = (LinearLayout) rootView.findViewById(R.id.llSliderDevices);

        AbsHListView slots = (AbsHListView) rootView.findViewById(R.id.hlvSliderHours);
        adapter = new MapSliderAdapter(inflater.getContext());
        slots.setAdapter(adapter);
        slots.setOnScrollListener(new MapSliderScrollListener(this));
        // parentView is the hours strip, which updateView, selectRange and resetTimeline use.
        parentView = slots;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        app = (ZmApplication) getActivity().getApplication();
        dateDisplay = new MapSliderDateDisplay(this, (TextView) rootView.findViewById(R.id.tvSliderDate));
        // A day set by showOccurrence before attach is kept.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            setMidnight();
        }
        if (currentDevice == null) {
            // The host must be Main; the cast fails for any other activity.
            currentDevice = ((Main) context).getSelectedDevice();
        }
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fix that arrives later finds no slider to reload.
        ZmApplication.setLocationReceivedTask(null);
        ZmApplication.setNoGoodLocationTask(null);
    }

    /**
     * Reloads devices and the day's readings, once the slider is on screen.
     */
    public void refresh() {
        if (isAdded() && context != null) {
            // Posting the reload lets the current lifecycle call finish before the loaders
            // restart.
            new Handler().post(new RefreshLoadersTask(this));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 3 loads the devices; any other id loads the chosen day's readings.
        if (id == 3) {
            return new CursorLoader(context, DevicesContract.devicesUri, null, null, null, null);
        }
        // BETWEEN is inclusive, so the end is one second before the next midnight. For midnight M
        // on a 24-hour day, this covers M to M + 86399.
        return new CursorLoader(context, ReadingsContract.readingsUri, null, "_timestamp BETWEEN ? AND ?",
                new String[] {String.valueOf(Utils.epochSeconds(calendar)), String.valueOf(Utils.epochSeconds(dayEnd()) - 1)},
                "_timestamp ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 3) {
            showDevices(data);
            return;
        }
        List<ReadingItem> readings = new ArrayList<ReadingItem>();
        List<Integer> hours = new ArrayList<Integer>();
        Calendar readingTime = Calendar.getInstance();
        // A null or empty cursor leaves both lists empty, so the empty label shows.
        if (data != null && data.moveToFirst()) {
            do {
                try {
                    int time = data.getInt(data.getColumnIndex("_timestamp"));
                    readings.add(ReadingItem.fromStatus(new JSONObject(data.getString(data.getColumnIndex("_jsonData"))),
                            data.getString(data.getColumnIndex("_deviceId")), time, context));
                    readingTime.setTimeInMillis(MapHelper.secondsToMillis(time));
                    // hours runs parallel to readings: entry i holds the local hour of reading i.
                    hours.add(readingTime.get(Calendar.HOUR_OF_DAY));
                } catch (Exception e) {
                    // A reading whose JSON does not parse is left out.
                    getClass().getName();
                }
            } while (data.moveToNext());
        }
        adapter.setReadings(readings, hours);
        // The slots have changed, so any earlier position no longer applies.
        currentPosition = -1;
        updateView();
        if (occurrenceReading != null) {
            // An occurrence's reading names no device; it is the occurrence's.
            ReadingItem reading = ReadingItem.fromStatus(occurrenceReading.getData(), currentDevice.getDeviceId(),
                    occurrenceReading.getTime(), context);
            readingTime.setTimeInMillis(MapHelper.secondsToMillis(occurrenceReading.getTime()));
            Integer hour = Integer.valueOf(readingTime.get(Calendar.HOUR_OF_DAY));
            // The reading is cleared so the occurrence is shown only once, not on later reloads.
            occurrenceReading = null;
            // This is posted so it runs after the adapter has its readings. The one hour is used
            // as both the first and the last hour.
            new Handler().post(new DelayedRefreshTask(this, hour, hour, reading));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the readings loader clears the slots; resetting the devices loader leaves them.
        if (loader.getId() == 20) {
            adapter.setReadings(new ArrayList<ReadingItem>(), new ArrayList<Integer>());
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The new date keeps the old time fields until setMidnight clears them.
        calendar.set(year, monthOfYear, dayOfMonth);
        setMidnight();
        clearSelection();
        loadTimeline();
        // The selection was just cleared, so this centres on the device.
        updateMarkers();
    }

    /** Midnight after the chosen day. */
    private Calendar dayEnd() {
        // The calendar is cloned so the chosen day itself stays at midnight.
        Calendar dayEnd = (Calendar) calendar.clone();
        // Adding a calendar day rolls over the month and year. On a daylight-saving change, the
        // day lasts 23 or 25 hours.
        dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        return dayEnd;
    }

    private void setMidnight() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * One avatar per device; a tap selects it.
     */
    private void showDevices(Cursor devices) {
        devicesStrip.removeAllViews();
        if (devices == null || !devices.moveToFirst()) {
            return;
        }
        DataStore deviceStore = ApiClientFactory.create(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        do {
            DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, devicesStrip, false);
            // The device is read from the cursor's current row.
            DeviceConfig device = deviceStore.fromCursor(devices);
            avatar.setDevice(device);
            avatar.setSelected(currentDevice != null && device.getDeviceId() != null
                    && device.getDeviceId().equalsIgnoreCase(currentDevice.getDeviceId()));
            avatar.setOnClickListener(new DeviceAvatarClickListener(this));
            devicesStrip.addView(avatar);
        } while (devices.moveToNext());
    }

    void clearMarkers() {
        googleMap.clear();
    }

    void clearSelection() {
        // selectedItems is null until a slot has been chosen.
        if (selectedItems != null) {
            selectedItems.clear();
        }
        currentPosition = -1;
        clearMarkers();
    }

    /**
     * Reads the chosen day's readings again.
     */
    void loadTimeline() {
        resetTimeline();
        loader = getLoaderManager().restartLoader(20, null, loaderCallbacks);
        // ShowDateTask runs on its own thread, which is why DateDisplay must accept calls from any
        // thread.
        new Thread(new ShowDateTask(this)).start();
    }

    /**
     * Draws the selected slot's readings, or the selected device at its last reading.
     */
    void updateMarkers() {
        clearMarkers();
        // With no slot readings to draw, the map falls back to the device's last reading.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (Object reading : selectedItems) {
                drawReading((ReadingItem) reading);
            }
        } else {
            centerMap();
        }
    }

    void openCalendar() {
        DatePickerDialog dateDialog = new DatePickerDialog(context, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The neutral button offers "today".
        dateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.map_slider_today),
                new DateDialogListener(this));
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                new DateDialogCancelListener(this));
        dateDialog.show();
    }

    /**
     * A device marker was tapped: its profile.
     */
    void openDevice(String deviceId) {
        if (deviceId == null) {
            return;
        }
        Intent intent = new Intent(context, ProfileScreen.class);
        intent.putExtra("deviceId", deviceId);
        // ownDevice must already be set by reloadData; it is used without a null check.
        intent.putExtra("isThisDeviceInfo", deviceId.equalsIgnoreCase(ownDevice.getDeviceId()));
        startActivityForResult(intent, 100);
    }

    /**
     * The account and this device may have changed since the last look.
     */
    void reloadData() {
        signInManager = new SignInManager(context);
        ownDevice = app.getDeviceInfo();
        if (occurrenceDeviceId != null) {
            // The occurrence's device replaces the current one once; the id is cleared afterwards.
            currentDevice = ApiClientFactory.create(context).getItem(occurrenceDeviceId);
            occurrenceDeviceId = null;
        }
        new Thread(new ShowDateTask(this)).start();
    }

    void updateView() {
        ((TextView) rootView.findViewById(R.id.tvSliderEmpty)).setVisibility(
                adapter.hasReadings() ? View.GONE : View.VISIBLE);
        parentView.requestLayout();
    }

    /**
     * Scrolls the strip so that the first hour's slot is in the middle: the slot that many positions
     * before it (the adapter's padding) goes to the left edge.
     */
    void selectRange(Integer firstHour, Integer lastHour) {
        // The strip's first child holds the slots, so the child at the first hour's index is the
        // slot moved to the left edge.
        View slot = ((ViewGroup) parentView.getChildAt(0)).getChildAt(firstHour.intValue());
        if (slot != null) {
            parentView.scrollTo(slot.getLeft(), 0);
        }
    }

    void showDevice(DeviceConfig device) {
        currentDevice = device;
        ((Main) context).setSelectedDevice(device);
        for (int i = 0; i < devicesStrip.getChildCount(); i++) {
            DeviceAvatar avatar = (DeviceAvatar) devicesStrip.getChildAt(i);
            // Avatars are matched by object identity, so only the same DeviceConfig instance is
            // marked.
            avatar.setSelected(avatar.getDevice() == device);
        }
        clearSelection();
        centerMap();
    }

    void drawReading(ReadingItem reading) {
        // A reading without a device locator is not drawn.
        if (reading.getUserLocator() == null) {
            return;
        }
        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(reading.getLatitude(), reading.getLongitude()))
                .title(reading.getUserLocator().getDeviceId())
                .icon(BitmapDescriptorFactory.fromBitmap(MapHelper.createLocationMarker(context, reading))));
    }

    /**
     * A reading without a position is not drawn.
     */
    static boolean isHidden(ReadingItem reading) {
        // Exactly 0,0 counts as "no position", so a real reading at that point is hidden too.
        return reading.getLatitude() == 0 && reading.getLongitude() == 0;
    }

    /**
     * Whether the point lies within half the screen width of the map centre at the slider's zoom.
     */
    boolean isOnScreen(LatLng point) {
        if (mapCenter == null) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(mapCenter.latitude, mapCenter.longitude, point.latitude, point.longitude, distance);
        // 156543.03392 is the Web Mercator ground resolution at zoom 0 on the equator, in metres
        // per pixel. At latitude 0, zoom 15 and density 2, this gives 156543.03392 / 32768 / 2 ≈
        // 2.39 m per pixel. A 1080-pixel-wide screen then gives a limit of about 1290 m.
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(mapCenter.latitude)) / Math.pow(2, zoom)
                / context.getResources().getDisplayMetrics().density;
        return distance[0] <= metersPerPixel * MapHelper.getScreenSize(context)[0] / 2;
    }

    void resetTimeline() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        // The list is set to null, not just emptied; clearSelection and updateMarkers handle null.
        selectedItems = null;
        currentPosition = -1;
        // The strip scrolls back to its start.
        parentView.scrollTo(0, 0);
    }

    /**
     * Centres the map on the selected device's last reading; draws it when it was taken on the
     * chosen day.
     */
    void centerMap() {
        if (currentDevice == null) {
            return;
        }
        DeviceStatus status = ReadingRepositoryFactory.create(context).findReading(currentDevice.getDeviceId());
        if (status != null && status.getData() != null) {
            ReadingItem reading = ReadingItem.fromStatus(status.getData(), status.getDeviceId(), status.getTime(), context);
            // The centre is set even when the reading is not drawn, because isOnScreen measures
            // from it.
            mapCenter = new LatLng(reading.getLatitude(), reading.getLongitude());
            // This range is half-open, [midnight, next midnight), unlike the loader's inclusive
            // range ending one second earlier.
            if (status.getTime() >= Utils.epochSeconds(calendar) && status.getTime() < Utils.epochSeconds(dayEnd())) {
                drawReading(reading);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoom));
        }
    }

    /**
     * A user who is not an admin tapped another device.
     */
    void showNotAllowed() {
        AlertDialog notAllowed = new AlertDialog.Builder(context).create();
        notAllowed.setMessage(context.getString(R.string.map_slider_not_allowed));
        notAllowed.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new NoOpDialogListener(this));
        notAllowed.show();
    }

    /**
     * Locates this device now; ResetLocationTask reloads the day when the fix arrives,
     * NoLocationToastTask tells when none came.
     */
    void onSliderButton() {
        // The progress dialog can be cancelled; it is kept in dialog so the tasks can close it.
        dialog = ProgressDialog.show(context, null, context.getString(R.string.searching_location), true, true);
        // The tasks are set before the request, so a fix that arrives at once still finds them.
        ZmApplication.setLocationReceivedTask(new ResetLocationTask(this));
        ZmApplication.setNoGoodLocationTask(new NoLocationToastTask(this));
        new LocationEngine(context, MapHelper.createActRecognitionIntent(context)).requestLocationNow();
    }
}
