/*
 * Shows four intro images in a swipeable pager and closes when the last page is tapped. onCreate
 * builds one ImageView for each entry of pageRes before the adapter is set, so the adapter can
 * look up vList by position. Each time a page is attached, instantiateItem decodes that page's
 * bitmap again, and onDestroy recycles the bitmap kept in bm. The page-change listener has empty
 * bodies.
 */
package com.quaralia.mobileoa.actys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.action.IntroAction;

import java.util.ArrayList;
import java.util.List;

public class MOAIntroActivity extends MOABaseActivity {
	private ViewPager viewPager;
	private List<View> vList = new ArrayList<View>();
	private int[] pageRes = {R.drawable.moa_intro_1, R.drawable.moa_intro_2, R.drawable.moa_intro_3, R.drawable.moa_intro_4};
	/**
	 * Builds views only, with no bitmaps; the images are decoded later, when the pager attaches
	 * each page.
	 */
	private void addImage(){	
		for (int i = 0; i < pageRes.length; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			vList.add(iv);
		}	
	}
	
	
	/**
	 * Holds only the most recently decoded page bitmap, so onDestroy recycles just that one.
	 */
	private Bitmap bm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.moa_intro_layout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);	
		addImage();
		viewPager.setAdapter(new MyPageAdapter());
		viewPager.addOnPageChangeListener(new MyPageChangeListener());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bm!=null&&!bm.isRecycled()){
			bm.recycle();
			bm=null;
		}
	}
	
	
	class MyPageAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getCount() {
			return pageRes.length;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the prebuilt view for this position; the same view is added back if the page
			// is created again.
			container.removeView(vList.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = (ImageView) vList.get(position);
			bm=IntroAction.readBitmap(getActivity(), pageRes[position]);
			iv.setImageBitmap(bm);
			container.addView(iv, 0);
			// Only the last page, index 3 with four images, closes the intro when tapped.
			if (position == pageRes.length - 1) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();		
					}
				});						

			}
			return iv;
		}

	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
}
