/*
 * Holds preference defaults: logging to a file is on, and the date pattern puts the month first.
 */
package com.britefen.preferences;

/**
 * The program's preferences.
 */
public class PreferencesDO {
	public boolean logToFile=true;
	public final boolean trialVersion=true;
	public String formatDate="MM/dd/yyyy HH:mm:ss";
}
