package com.quaralia.frame.common;

import com.quaralia.frame.core.config.prefs.PrefsStore;

/**
 * The gesture password that locks the app at launch, kept in PrefsStore.
 */
public class SecurityConfig {
	private static final String KEY = "MOA_KEY_GesturePassword";

	public static boolean isGestureSet() {
		return getGesturePassword().length() > 0;
	}

	public static String getGesturePassword() {
		return PrefsStore.getConfigValue(KEY);
	}

	/** A user who forgot the gesture and logged in again is no longer locked out by it. */
	public static void onLoginSuccess() {
		PrefsStore.remove(KEY);
	}
}
