/*
 * Sets up process-wide state at start: AppUtil's context, which PrefsStore needs, and the image
 * loader's default configuration.
 */
package com.quaralia.frame.core.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FrmApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.setApplicationContext(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
