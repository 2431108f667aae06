package com.brarinix.fenrinia.api.reading;

import android.content.Context;
import android.util.Log;

import com.brarinix.fenrinia.api.dao.DaoProvider;
import com.brarinix.fenrinia.api.dao.DeviceStatus;
import com.brarinix.fenrinia.api.dao.ReadingDao;

/**
 * Read access to the stored location readings.
 */
public class ReadingRepository {
    private Context context = null;

    ReadingRepository(Context context) {
        this.context = context;
    }

    /**
     * The newest reading of the device; null when the DAO cannot be had.
     */
    public DeviceStatus findReading(String deviceId) {
        // Any error is only logged, and the caller then gets null.
        DeviceStatus reading = null;
        try {
            ReadingDao dao = DaoProvider.getReadingDao(context);
            reading = dao.findLatest(deviceId);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not get DAO from factory");
        }
        return reading;
    }
}
