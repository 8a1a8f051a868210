/*
 * Gives fragments the same frame as MOABaseActivity. onCreateView builds the bar and the content
 * area, and setLayout fills that area and binds views against the fragment's root. showLoading and
 * hideLoading manage one loading dialog.
 */
package com.quaralia.mobileoa.actys;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galletro.hud.ProgressHud;
import com.quaralia.frame.core.controls.NbBar;

/**
 * Base fragment: a navigation bar above a content area that setLayout fills, and a loading dialog.
 */
public class MOABaseFragment extends Fragment {
	private NbBar nbBar;
	private FrameLayout content;
	private View rootView;
	private ProgressHud hud;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		// The bar is built on the hosting activity, so its back button finishes that activity.
		nbBar = new NbBar(getActivity());
		root.addView(nbBar);
		content = new FrameLayout(getActivity());
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Kept because ButterKnife must search this tree; a fragment has no window of its own to
		// search.
		rootView = root;
		return root;
	}

	/**
	 * Valid only after onCreateView. A new view creation builds a new, empty content area, so the
	 * layout must be set again.
	 */
	public void setLayout(int layoutId) {
		content.removeAllViews();
		LayoutInflater.from(getActivity()).inflate(layoutId, content, true);
		ButterKnife.inject(this, rootView);
	}

	public NbBar getNbBar() {
		return nbBar;
	}

	public void showLoading() {
		// Dismisses any dialog still showing before it creates a new one.
		hideLoading();
		hud = ProgressHud.createHud(getActivity(), "加载中...", true, true, null);
	}

	public void hideLoading() {
		if (hud != null && hud.isShowing())
			hud.dismiss();
		hud = null;
	}

	@Override
	public void onDestroy() {
		hideLoading();
		super.onDestroy();
	}
}
