/*
 * Gives subclasses a fixed frame. onCreate builds a vertical root with an NbBar on top and a
 * content area below, and setLayout fills that area and binds views. showLoading and hideLoading
 * manage one loading dialog at a time.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galletro.hud.ProgressHud;
import com.quaralia.frame.core.controls.NbBar;

/**
 * Base screen: a navigation bar above a content area that setLayout fills, and a loading dialog.
 */
public class MOABaseActivity extends Activity {
	private NbBar nbBar;
	private FrameLayout content;
	private ProgressHud hud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		nbBar = new NbBar(this);
		root.addView(nbBar);
		content = new FrameLayout(this);
		// Height 0 with weight 1 gives the content all the height left under the bar.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/**
	 * onCreate must run first, because it creates content; each call replaces the previous layout.
	 */
	public void setLayout(int layoutId) {
		content.removeAllViews();
		LayoutInflater.from(this).inflate(layoutId, content, true);
		// Injection comes after inflating, so the new views can be found.
		ButterKnife.inject(this);
	}

	public NbBar getNbBar() {
		return nbBar;
	}

	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}

	public MOABaseActivity getBaseActivity() {
		return this;
	}

	public void showLoading() {
		showLoading("加载中...");
	}

	public void showLoading(String message) {
		// Any earlier dialog is hidden first, so at most one is showing.
		hideLoading();
		hud = ProgressHud.createHud(this, message, true, true, null);
	}

	public void hideLoading() {
		if (hud != null && hud.isShowing())
			hud.dismiss();
		hud = null;
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity goes away.
		hideLoading();
		super.onDestroy();
	}
}
