/*
 * Hands out one shared instance of each DAO type, creating it on the first call to its getter and
 * returning the same object on later calls. Every getter first runs
 * CallerValidator.assertCalledFrom with this class's own package name, then checks its static
 * field. Each DAO passes its context to BaseDao, whose context field is static, so creating any
 * DAO replaces the context that all DAOs use for the database helper and change notifications.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.Context;

import com.brarinix.fenrinia.api.exceptions.DaoException;
import com.brarinix.fenrinia.api.util.CallerValidator;

/**
 * Creates one instance per DAO type on first request and returns it after that; the context is
 * used only at creation.
 */
public final class DaoProvider {
    /**
     * Each field stays null until its getter's first call and is never reset here, so an instance
     * is reused for as long as this class stays loaded.
     */
    private static ReadingDao      readingDao      = null;
    private static SettingDao      settingDao      = null;
    private static DeviceDao       deviceDao     = null;
    private static AlertDao        alertDao      = null;
    private static AlertOccurrenceDao       alertOccurrenceDao     = null;
    private static MonitoringDao monitoringDao = null;
    private static NotificationDao     notificationDao         = null;
    private static ActivationTable     activationTable     = null;

    // Get the readings DAO class
    public static ReadingDao getReadingDao(final Context context) throws DaoException {
        // The caller check runs on every call, not only at creation, so it applies even when the
        // instance already exists.
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (readingDao == null) {
            // The ReadingDao constructor is package-private, so code outside this package gets the
            // DAO through this getter.
            readingDao = new ReadingDao(context);
        }
        return readingDao;
    }

    // Get the settings DAO class
    public static SettingDao getSettingDao(final Context context) throws DaoException {
        // Same order as getReadingDao: check the caller, create on the first request, then return
        // the stored instance.
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (settingDao == null) {
            // SettingDao's constructor is also package-private and sets only the table name, so
            // this DAO has no content URI and its notifyChange does nothing.
            settingDao = new SettingDao(context);
        }
        return settingDao;
    }

    public static DeviceDao getDeviceDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (deviceDao == null) {
            deviceDao = new DeviceDao(context);
        }
        return deviceDao;
    }

    public static AlertDao getAlertDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (alertDao == null) {
            alertDao = new AlertDao(context);
        }
        return alertDao;
    }

    public static AlertOccurrenceDao getAlertOccurrenceDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (alertOccurrenceDao == null) {
            alertOccurrenceDao = new AlertOccurrenceDao(context);
        }
        return alertOccurrenceDao;
    }

    public static MonitoringDao getMonitoringDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (monitoringDao == null) {
            monitoringDao = new MonitoringDao(context);
        }
        return monitoringDao;
    }

    public static NotificationDao getNotificationDao(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (notificationDao == null) {
            notificationDao = new NotificationDao(context);
        }
        return notificationDao;
    }

    public static ActivationTable getActivationTable(final Context context) throws DaoException {
        CallerValidator.assertCalledFrom(DaoProvider.class.getPackage().getName());
        if (activationTable == null) {
            activationTable = new ActivationTable(context);
        }
        return activationTable;
    }

}
