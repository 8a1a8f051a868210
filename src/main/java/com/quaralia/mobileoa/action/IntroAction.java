package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.mobileoa.actys.MOAIntroActivity;

/**
 * The intro pager is shown once: the login screen opens it until it is marked as shown.
 */
public class IntroAction {
	private static final String KEY = "MOA_KEY_IntroShown";

	public static boolean needShowIntro() {
		return !"1".equals(PrefsStore.getConfigValue(KEY));
	}

	public static void showIntro(Activity activity) {
		activity.startActivity(new Intent(activity, MOAIntroActivity.class));
	}

	public static void markIntroShown() {
		PrefsStore.setConfigValue(KEY, "1");
	}

	/** Decodes a picture at two bytes a pixel to spare memory. */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}
}
