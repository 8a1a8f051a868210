/*
 * Builds the bar in code: a back label that finishes its hosting activity, then a title that fills
 * the rest of the width. hide, show, setTitle and setBackVisible adjust it after construction.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The navigation bar above a base screen's content: a back button and a title.
 */
public class NbBar extends LinearLayout {
	public final TextView backButton;
	public final TextView titleView;

	public NbBar(final Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#1E6FD9"));
		// Converts 48 density-independent pixels to pixels: at density 2.0 the bar is 96 px tall.
		int height = (int) (48 * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		backButton = new TextView(context);
		backButton.setText("返回");
		backButton.setTextColor(Color.WHITE);
		backButton.setPadding(24, 0, 24, 0);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an Activity context can be finished; with any other context the back button
				// does nothing.
				if (context instanceof Activity)
					((Activity) context).finish();
			}
		});
		addView(backButton);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 gives the title all the width left after the back button, and the
		// title is centered in that space.
		addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void hide() {
		// GONE removes the bar from layout, so the content below moves up into its space.
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setBackVisible(boolean visible) {
		// INVISIBLE keeps the button's width, so the title does not shift when the back button is
		// hidden.
		backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
	}
}
