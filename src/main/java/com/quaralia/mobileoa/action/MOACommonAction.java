package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;

public class MOACommonAction {
	/**
	 * True for an envelope whose status code is "1"; otherwise false, with a toast of why when
	 * showToast.
	 */
	public static boolean checkResponse(Object obj, boolean showToast, Context context) {
		String text = "网络请求失败";
		if (obj instanceof JsonObject) {
			try {
				JsonObject status = ((JsonObject) obj).getAsJsonObject("status");
				if ("1".equals(status.get("code").getAsString())) {
					return true;
				}
				text = status.get("text").getAsString();
			} catch (Exception ex) {
				text = "服务器返回数据异常";
			}
		}
		if (showToast) {
			ToastUtil.show(context, text);
		}
		return false;
	}

	/** The gesture lock is on when the setting MOA_KEY_GestureEnabled is "1". */
	public static boolean isGestureEnabled() {
		return PrefsStore.getConfigValue("MOA_KEY_GestureEnabled").equals("1");
	}

	/** Opens the login screen and closes the calling one. */
	public static void relogin(Activity activity) {
		activity.startActivity(new Intent(activity, MOALoginActivity.class));
		activity.finish();
	}

	/** The user's photo on the platform. */
	public static String getHeadImageUrl(String userGuid) {
		return MOABaseInfo.getPlatformURL() + "/photo?userGuid=" + Uri.encode(userGuid);
	}
}
