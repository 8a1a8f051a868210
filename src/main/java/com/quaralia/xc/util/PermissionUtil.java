/*
 * Checks and requests runtime permissions, with a ready-made storage pair and its request code.
 * checkPermissionAllGranted returns false at the first permission not granted, so an empty array
 * yields true.
 */
package com.quaralia.xc.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
	public static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	public static final int REQUESTCODE_PERMISSION_STORAGE = 1001;

	public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/** The context must be an activity; its onRequestPermissionsResult receives the answer. */
	public static void startRequestPermissions(Context context, String[] permissions, int requestCode) {
		// A context that is not an activity makes this cast throw ClassCastException.
		ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
	}
}
