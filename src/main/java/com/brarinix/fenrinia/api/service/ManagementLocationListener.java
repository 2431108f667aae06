package com.brarinix.fenrinia.api.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.brarinix.fenrinia.api.alert.handler.AlertsHandler;
import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.ReadingDao;
import com.brarinix.fenrinia.api.dataAcquirer.PhoneStateInfo;
import com.brarinix.fenrinia.api.notification.StoreFactory;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.util.Utils;

/**
 * Turns a location fix into a reading of this device: stores it with the phone's state, checks
 * the alerts against it, and syncs with the server on a new thread.
 */
public class ManagementLocationListener implements LocationListener {

    protected Context context;

    public ManagementLocationListener(Context c) {
        this.context = c;
    }

    @Override
    public void onLocationChanged(Location location) {
        DeviceStatus reading = new DeviceStatus();
        reading.setLocation(location, null);
        // Uses the time of the fix, not the current time, since a fix can be older than its
        // delivery.
        reading.setTime(Utils.epochSecondsFromMillis(location.getTime()));
        reading.setSysInfo(new PhoneStateInfo(context));
        reading.setDeviceId(SettingsFactory.create(context).getSetting("deviceId"));
        // not sent yet
        reading.setStatus("n");
        // A failed save is only logged; the alert check and the sync below still run.
        try {
            ReadingDao dao = DaoProvider.getReadingDao(context);
            dao.save(reading);
            dao.notifyChange();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not save the reading: " + e.getMessage());
        }

        // keeps the state of each alert; the reading goes to the server either way
        new AlertsHandler(context).checkAreaStatus(location);
        // Starts a thread on every fix. Overlapping syncs wait on the LocalStore class lock, so
        // nothing new is sent twice.
        new Thread(StoreFactory.createStore(context)).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
