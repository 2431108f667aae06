package com.fenrinia.familysafety.general;

/**
 * Alert type names by family, as stored in the alerts table and checked by AlertsHandler.
 */
public final class AlertConstants
{
	/**
	 * These strings are matched against saved values. Renaming one stops rows already stored from
	 * matching.
	 */
	public static final String[] alertTypes = {"alertIn", "alertOut", "alertInOut"};
	public static final String[] proximityTypes = {"getAway", "getClose", "getCloseAway"};
	public static final String[] speedTypes = {"overSpeed", "underSpeed"};
	public static final String[] smsWordsTypes = {"smsWords"};
}
