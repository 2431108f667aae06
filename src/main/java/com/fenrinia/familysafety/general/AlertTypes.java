package com.fenrinia.familysafety.general;

/**
 * The alert families the side menu switches on and off.
 */
public final class AlertTypes
{
	/**
	 * Same array objects as in AlertConstants, so a write to either shows in both.
	 */
	public static final String[] DIRTY_WORDS = AlertConstants.smsWordsTypes;
	public static final String[] SPEED_ALERT = AlertConstants.speedTypes;
}
