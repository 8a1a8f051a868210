// Stand-in for the banner library's Banner (com.youth.banner, not served): one ImageView per image, filled by the
// image loader, one shown at a time; with auto-play on, the next is shown every delay. Style, animation and
// indicator settings are accepted and not drawn.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {
	private ImageLoader imageLoader;
	private List<?> images;
	private boolean autoPlay;
	private int delayTime = 2000;
	private int current;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			show(current + 1);
			handler.postDelayed(this, delayTime);
		}
	};

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerStyle(int style) {
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setImages(List<?> images) {
		this.images = images;
	}

	public void setBannerAnimation(Transformer transformer) {
	}

	public void isAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public void setIndicatorGravity(int gravity) {
	}

	public void start() {
		handler.removeCallbacks(next);
		removeAllViews();
		for (Object path : images) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(getContext(), path, view);
			addView(view);
		}
		show(0);
		if (autoPlay && images.size() > 1)
			handler.postDelayed(next, delayTime);
	}

	private void show(int index) {
		current = getChildCount() == 0 ? 0 : index % getChildCount();
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
