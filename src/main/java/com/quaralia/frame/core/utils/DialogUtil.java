/*
 * Shows an alert with fixed 确定 and 取消 buttons. Either listener may be null, and then that button
 * only closes the dialog; cancelable decides whether back closes it.
 */
package com.quaralia.frame.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {
	public static void showConfirmDialog(Activity activity, String message, String title, boolean cancelable,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener).show();
	}
}
