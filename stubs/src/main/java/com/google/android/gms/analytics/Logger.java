package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' Logger: the level below which trackers stay silent
 * (0 verbose, 1 info, 2 warning, 3 error).
 */
public final class Logger {

	int logLevel = 1;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}
