/*
 * Holds one tab: its title, the two drawable ids TabBar switches between on selection, and a
 * Fragment.
 */
package com.quaralia.frame.core.controls.tabbar;

import android.app.Fragment;

public class TabItem {
	public String title;
	public int icon;
	public int selectedIcon;
	public Fragment content;

	public TabItem(String title, int icon, int selectedIcon, Fragment content) {
		this.title = title;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.content = content;
	}
}
