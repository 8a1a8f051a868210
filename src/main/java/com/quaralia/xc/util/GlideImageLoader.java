package com.quaralia.xc.util;

import android.content.Context;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.frame.a.b_2;
import com.nostra13.universalimageloader.core.d_2;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
	d_2 imageLoader;
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
    	imageLoader = d_2.a();
		// The path is cast to String, so a banner path of any other type throws
		// ClassCastException.
		imageLoader.a((String)path, imageView, b_2.a(R.drawable.moa_init_bg, R.drawable.moa_init_bg, false, true));
    }


}
