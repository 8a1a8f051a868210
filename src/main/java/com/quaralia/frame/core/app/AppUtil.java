package com.quaralia.frame.core.app;

import android.content.Context;

/**
 * Holds the application context that FrmApplication hands over at start.
 */
public class AppUtil {
	private static Context context;

	public static void setApplicationContext(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return context;
	}
}
