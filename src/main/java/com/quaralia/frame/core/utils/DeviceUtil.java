/*
 * Reads device facts from a Context and records the login time in PrefsStore.
 */
package com.quaralia.frame.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.quaralia.frame.core.config.prefs.PrefsStore;

public class DeviceUtil {
	public static int getScreenWidth(Context context) {
		// Both sizes come from the current display metrics, so width and height swap when the
		// orientation changes.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The device's Android id. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			// A missing package gives "" instead of an exception.
			return "";
		}
	}

	/** Stores the time of the last login. */
	public static void recordLogin(Context context) {
		// Stored as a decimal string of milliseconds since the epoch, overwriting the previous
		// time.
		PrefsStore.setConfigValue("MOA_KEY_LastLoginTime", "" + System.currentTimeMillis());
	}
}
