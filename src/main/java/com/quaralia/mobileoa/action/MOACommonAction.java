package com.quaralia.mobileoa.action;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.utils.ToastUtil;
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

	/** The user's photo on the platform. */
	public static String getHeadImageUrl(String userGuid) {
		return MOABaseInfo.getPlatformURL() + "/photo?userGuid=" + Uri.encode(userGuid);
	}
}
