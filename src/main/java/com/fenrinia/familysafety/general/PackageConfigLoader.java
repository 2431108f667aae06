package com.fenrinia.familysafety.general;

import android.content.Context;

import com.fenrinia.appconfig.AppInfo;

/**
 * Gives the app config of this package: the limits of each account type, the store SKUs and the
 * app id. It is built once and then shared by every loader.
 */
public final class PackageConfigLoader
{
	private static AppInfo appInfo;

	public PackageConfigLoader()
	{
	}

	public AppInfo loadAppInfo(Context context)
	{
		// Built on the first call and kept in a static field. Every loader returns the same
		// AppInfo, and context is not used.
		if (appInfo == null)
			appInfo = new AppInfo();
		return appInfo;
	}
}
