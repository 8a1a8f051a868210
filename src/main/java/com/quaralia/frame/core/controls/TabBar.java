/*
 * Turns existing tab views into a tab bar: child i of the container stands for items[i], and each
 * child must contain tab_title, tab_icon and tab_tips views. initTabbar sets titles and click
 * handlers and then selects tab 0. setSelectedItem restyles every tab, and a click selects its tab
 * before telling the listener.
 */
package com.quaralia.frame.core.controls;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.tabbar.TabItem;

/**
 * Drives the frm_tabitem views already added to the container, one per TabItem.
 */
public class TabBar {
	public interface TabbarClickListener {
		void tabbarItemClickListener(int index);
	}

	private final LinearLayout container;
	private final TabItem[] items;
	private TabbarClickListener listener;

	public TabBar(LinearLayout container, TabItem[] items) {
		this.container = container;
		this.items = items;
	}

	public void initTabbar() {
		// The container needs at least items.length children; any extra children are left
		// untouched.
		for (int i = 0; i < items.length; i++) {
			final int index = i;
			View item = container.getChildAt(i);
			((TextView) item.findViewById(R.id.tab_title)).setText(items[i].title);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is updated before the listener runs, so the listener sees the
					// new tab already highlighted. The listener is read at click time, so
					// setTabbarClickListener may be called before or after initTabbar.
					setSelectedItem(index);
					if (listener != null)
						listener.tabbarItemClickListener(index);
				}
			});
		}
		// Selecting tab 0 here does not call the listener.
		setSelectedItem(0);
	}

	/**
	 * Only restyles the tabs and never calls the listener. An index outside 0 to items.length-1
	 * leaves every tab unselected.
	 */
	public void setSelectedItem(int index) {
		for (int i = 0; i < items.length; i++) {
			View item = container.getChildAt(i);
			boolean selected = i == index;
			((ImageView) item.findViewById(R.id.tab_icon)).setImageResource(selected ? items[i].selectedIcon : items[i].icon);
			((TextView) item.findViewById(R.id.tab_title)).setTextColor(selected ? Color.parseColor("#1E6FD9") : Color.DKGRAY);
			item.setSelected(selected);
		}
	}

	/** A badge on the tab, hidden when the text is empty. */
	public void setTips(int index, String text) {
		// An index with no matching child throws here, because no bounds check is made.
		TextView tips = (TextView) container.getChildAt(index).findViewById(R.id.tab_tips);
		tips.setText(text);
		tips.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void setBgColor(int color) {
		container.setBackgroundColor(color);
	}

	public void setTabbarClickListener(TabbarClickListener listener) {
		this.listener = listener;
	}
}
