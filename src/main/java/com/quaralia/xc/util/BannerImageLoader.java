/*
 * Lets the banner widget load its images through Universal Image Loader's shared instance.
 */
package com.quaralia.xc.util;

import android.content.Context;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.frame.common.ImageOptions;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
    	imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Each path must be a String, or the cast throws ClassCastException; the options are built
		// again on every call from moa_init_bg.
		imageLoader.displayImage((String)path, imageView, ImageOptions.getOptions(R.drawable.moa_init_bg, R.drawable.moa_init_bg, false, true));
    }


}
