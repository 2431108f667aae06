package com.brarinix.fenrinia.api.dao;

import android.content.Context;

import com.brarinix.fenrinia.api.exceptions.DaoException;
import com.brarinix.fenrinia.api.util.CallerValidator;

/**
 * Creates one instance per DAO type on first request and returns it after that; the context is
 * used only at creation. Field and getter names differ from the classes they hold, e.g.
 * locationDao holds a DeviceDao.
 */
public final class DaoProvider {
    private static ReadingDao      readingDao      = null;
    private static SettingDao      settingDao      = null;
    private static DeviceDao       locationDao     = null;
    private static AlertDao        profileDao      = null;
    private static AlertOccurrenceDao       scheduleDao     = null;
    private static MonitoringDao notificationDao = null;
    private static NotificationDao     syncDao         = null;
    private static ActivationTable     trackingDao     = null;

    // Get the readings DAO class
    public static ReadingDao getReadingDao(final Context context) throws DaoException {
        // Every getter first calls CallerValidator.assertCalledFrom with this package's name,
        // before any instance is created or returned.
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        // Not synchronized: two threads at the first call may each create an instance, and the
        // last assignment is kept.
        if (readingDao == null) {
            readingDao = new ReadingDao(context);
        }
        return readingDao;
    }

    // Get the settings DAO class
    public static SettingDao getSettingDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (settingDao == null) {
            settingDao = new SettingDao(context);
        }
        return settingDao;
    }

    public static DeviceDao getLocationDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (locationDao == null) {
            locationDao = new DeviceDao(context);
        }
        return locationDao;
    }

    public static AlertDao getProfileDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (profileDao == null) {
            profileDao = new AlertDao(context);
        }
        return profileDao;
    }

    public static AlertOccurrenceDao getScheduleDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (scheduleDao == null) {
            scheduleDao = new AlertOccurrenceDao(context);
        }
        return scheduleDao;
    }

    public static MonitoringDao getNotificationDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (notificationDao == null) {
            notificationDao = new MonitoringDao(context);
        }
        return notificationDao;
    }

    public static NotificationDao getSyncDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (syncDao == null) {
            syncDao = new NotificationDao(context);
        }
        return syncDao;
    }

    public static ActivationTable getTrackingDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (trackingDao == null) {
            trackingDao = new ActivationTable(context);
        }
        return trackingDao;
    }

}
