package com.fenrinia.familysafety.general;

import android.app.Application;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.service.ServiceHolder;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.fenrinia.familysafety.invite.NotificationDispatcher;

/**
 * The application. Screens register their callbacks in the static taskMsg fields; the handler
 * runs the one whose code arrives (see AppRunnableHandler). A setter replaces what an earlier
 * screen registered for its code, and null clears it.
 */
public class ZmApplication extends Application
{
	/**
	 * Set in onCreate. getApiClient reads it, so it cannot be used before the application is
	 * created.
	 */
	public static ZmApplication instance;

	public static boolean initialized = false;

	private static boolean inForeground = false;

	/**
	 * Static, so each callback outlives the screen that set it. Each code holds at most one
	 * callback.
	 */
	static Runnable taskMsg1, taskMsg2, taskMsg5, taskMsg6, taskMsg9, taskMsg10, taskMsg13, taskMsg14;
	static Runnable taskMsg29, taskMsg30, taskMsg31, taskMsg32, taskMsg33, taskMsg34, taskMsg35, taskMsg36;
	static Runnable taskMsg37, taskMsg38, taskMsg39, taskMsg40, taskMsg47, taskMsg49, taskMsg50, taskMsg51;
	static Runnable taskMsg52, taskMsg53, taskMsg54, taskMsg55, taskMsg56, taskMsg57, taskMsg58;
	static Runnable taskMsg10001, taskMsg50000, taskMsg50001;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		// ServiceHolder.sendEvent(code) reaches the task registered for that code.
		ServiceHolder.setService(new AppRunnableHandler());
		// The notification sync shows what other phones push through it.
		ServiceHolder.setConfig(new NotificationDispatcher(this));
	}

	public static void onForeground()
	{
		inForeground = true;
	}

	public static void onBackground()
	{
		inForeground = false;
	}

	public static boolean isInForeground()
	{
		return inForeground;
	}

	public static SettingsStore getApiClient()
	{
		return SettingsFactory.create(instance);
	}

	public DeviceConfig getDeviceInfo()
	{
		return ApiClientFactory.create(this).getDeviceItem();
	}

	public SignInManager getSignInManager()
	{
		// A new manager is made on every call. The sign-in result passes between them only through
		// the static signUpResult.
		return new SignInManager(this);
	}

	/** 47: the account info was saved. */
	public static void setActiveTask(Runnable task)
	{
		taskMsg47 = task;
	}

	/**
	 * Code 1. setErrorRunnable sets code 2, and both replace the earlier callback.
	 */
	public static void setSuccessRunnable(Runnable task)
	{
		taskMsg1 = task;
	}

	public static void setErrorRunnable(Runnable task)
	{
		taskMsg2 = task;
	}

	/** 5: the device profile was saved; 6: saving it failed. */
	public static void setProfileSavedTask(Runnable task)
	{
		taskMsg5 = task;
	}

	public static void setProfileErrorTask(Runnable task)
	{
		taskMsg6 = task;
	}

	/** 9: a sync has finished. */
	public static void setSyncDoneTask(Runnable task)
	{
		taskMsg9 = task;
	}

	/**
	 * Code 10. setRefreshTask sets 13 and setDeviceCheckListener sets 14.
	 */
	public static void setReloadTask(Runnable task)
	{
		taskMsg10 = task;
	}

	public static void setRefreshTask(Runnable task)
	{
		taskMsg13 = task;
	}

	public static void setDeviceCheckListener(Runnable task)
	{
		taskMsg14 = task;
	}

	/**
	 * Code 29. setSendResetTask sets 30 and setAlertTypeChangeListener sets 31.
	 */
	public static void setSendCompleteTask(Runnable task)
	{
		taskMsg29 = task;
	}

	public static void setSendResetTask(Runnable task)
	{
		taskMsg30 = task;
	}

	public static void setAlertTypeChangeListener(Runnable task)
	{
		taskMsg31 = task;
	}

	/** 56: a GPS location was received. */
	public static void setLocationReceivedTask(Runnable task)
	{
		taskMsg56 = task;
	}

	/** 58: the GPS did not get a good location. */
	public static void setNoGoodLocationTask(Runnable task)
	{
		taskMsg58 = task;
	}
}
