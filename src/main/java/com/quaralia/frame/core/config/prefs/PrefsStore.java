package com.quaralia.frame.core.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralia.frame.core.app.AppUtil;

/**
 * The app's one settings store. Every name that the code reads or writes a setting under
 * (config value, value, string) reaches the same SharedPreferences; a missing key reads "".
 */
public class PrefsStore {
	private static final String NAME = "frm_config";

	private static SharedPreferences prefs() {
		return AppUtil.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getConfigValue(String key) {
		return prefs().getString(key, "");
	}

	public static void setConfigValue(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	public static String getValue(String key) {
		return getConfigValue(key);
	}

	public static void putValue(String key, String value) {
		setConfigValue(key, value);
	}

	public static String getString(String key) {
		return getConfigValue(key);
	}

	public static void putString(String key, String value) {
		setConfigValue(key, value);
	}

	public static String get(String key) {
		return getConfigValue(key);
	}
}
