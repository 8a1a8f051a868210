/*
 * Builds a four-tab bottom bar in which each tab owns a content fragment. onCreateView builds
 * tabModels, adds one item view per tab to the bar container, wires a TabBar that reports clicks
 * back here, and opens the saved or default tab through setItem. setItem adds a tab's fragment on
 * its first visit, tagged by class name plus index, and afterwards only shows and hides by that
 * tag. onResume picks the bar background from the "skinCss" pref, then calls refresh, which
 * reloads the current tab's WebView only when dayOrNight reports a skin change. tabModels and
 * mainTabbarFragment are static, so each new view creation replaces them.
 */
package com.quaralia.WMH.frgs;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quaralia.WMH.action.CommonAction;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.controls.TabBar;
import com.quaralia.frame.core.controls.tabbar.TabItem;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.xc.frgs.XC_BDFW_Fragment;
import com.quaralia.xc.frgs.XC_XXGK_Fragment;
import com.quaralia.xc.frgs.XC_ZWDT_Fragment;

public class MainTabbarFragment extends Fragment implements TabBar.TabbarClickListener {
	public TabBar tabbar;
	private LinearLayout tabContainer;
	public int index = 0;
	public static TabItem[] tabModels;
	public static MainTabbarFragment mainTabbarFragment;
	/**
	 * Compares the last recorded skin with the current "skinCss" and records the current one when
	 * they differ, so a change is reported once: with last "day" and current "night" it returns
	 * true and stores "night", and the next call returns false.
	 */
	public static boolean dayOrNight() {
		boolean isChanged = false;// 夜间白天模式是否改变
		if (PrefsStore.getConfigValue("MOA_KEY_MessageLastSkinCss").equals(
				PrefsStore.getConfigValue("skinCss"))) {
			isChanged = false;
		} else {
			isChanged = true;
			PrefsStore.setConfigValue("MOA_KEY_MessageLastSkinCss", PrefsStore.getConfigValue("skinCss"));
		}
		return isChanged;
	}

	/**
	 * 设置默认主页
	 *
	 * @param defaultIndex
	 */
	private void setDefaultIndex(int defaultIndex) {
		// Shows the fragment and marks the tab selected, so content and bar agree at start.
		setItem(defaultIndex);
		tabbar.setSelectedItem(defaultIndex);
	}
	
	public void changeTips(int index ,String tips){
		tabbar.setTips(index, tips);
	}

	/**
	 * 初始化EjS页面(tabbar)
	 */
	public EJSFragment initEJSMainView(String pageTitle,String pagePath) {
		EJSModel model = new EJSModel();
		// 增加自定义API
		model.customAPIPath = "com.quaralia.WMH.action.ExtendClassImpl";
		model.showNavigation = true;
		model.pageTitle = pageTitle;
		// 不显示返回按钮
		model.showBackButton = false;
		model.nbRightText = "";
		model.nbRightImage = "";
		model.showSearchBar = false;
		// 页面网址
		if (PrefsStore.getConfigValue("MOA_KEY_ZhengCeShi").equals("0")){
			model.pageUrl =PrefsStore.getConfigValue("MOA_KEY_localIP")+ pagePath;
		}else {
			model.pageUrl = "file:///android_asset/"+  "wmh.dcloud.epointsourcecode" + "/html/" + pagePath;

		}
		/*
		 * 不显示加载条
		 */
		model.showLoadProgress = false;
		EJSFragment ejsFragment = new EJSFragment();
		ejsFragment.model = model;
		return ejsFragment;
	}
	
	/**
	 * 初始化EjS页面(tabbar)
	 */
	public XC_EjsFragment initEJSView(String pageTitle,String pagePath) {
		EJSModel model = new EJSModel();
		model.customAPIPath = "";
		model.showNavigation = false;
		model.pageTitle = pageTitle;
		// 不显示返回按钮
		model.showBackButton = false;
		model.nbRightText = "";
		model.nbRightImage = "";
		model.showSearchBar = false;
		// 页面网址
		 model.pageUrl = CommonAction.getInstance().getMessageHtml(pageTitle, pagePath);
		 
		/*
		 * 不显示加载条
		 */
		model.showLoadProgress = false;
		XC_EjsFragment ejsFragment = new XC_EjsFragment();
		ejsFragment.model = model;
		return ejsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Array order fixes the tab indices 0 to 3, which refresh's switch and setItem's tags rely
		// on.
		tabModels = new TabItem[] {
				new TabItem("首页", R.drawable.img_home, R.drawable.img_home_current,
						new HomeFragment()),
				new TabItem("信息公开", R.drawable.img_information, R.drawable.img_information_current,
						new XC_XXGK_Fragment()),
				new TabItem("政务大厅", R.drawable.img_government_hall, R.drawable.img_government_hall_current,
						new XC_ZWDT_Fragment()),
				new TabItem("本地服务", R.drawable.img_local_service, R.drawable.img_local_servicel_current,
						new XC_BDFW_Fragment()),


				};

		mainTabbarFragment = this;
		View rootView = inflater.inflate(R.layout.frm_maintabbarlayout, null);
		// Weight 1 gives each tab an equal share of the bar.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				1.0f);
		tabContainer = (LinearLayout) rootView.findViewById(R.id.llTabbar);
		// The container gets one item view per entry in tabModels before TabBar is built from
		// both.
		for (int i = 0; i < tabModels.length; i++) {
			tabContainer.addView(inflater.inflate(R.layout.frm_tabitem, null),
					lp);
		}
		tabbar = new TabBar(tabContainer, tabModels);
		tabbar.setBgColor(getResources().getColor(R.color.tab_bg));
		tabbar.setTabbarClickListener(this);
		tabbar.initTabbar();
		if (savedInstanceState != null)
			index = savedInstanceState.getInt("index", 0);
		setDefaultIndex(index);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(PrefsStore.getConfigValue("skinCss").equals("night")) {
			tabContainer.setBackgroundColor(Color.parseColor("#1a1a1a"));
			
		}else {
			tabContainer.setBackgroundResource(R.drawable.frm_tab_bar);
		}
		// Runs after the background is set, so a skin change also reloads the visible page.
		refresh();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
	}

	public void refresh() {
		// Short-circuiting keeps dayOrNight, which records the skin, from running before the tabs
		// exist.
		if(tabModels!=null&&dayOrNight()) {
			WebView wb = null;
			// Each case casts to the class placed at that position in onCreateView; an index
			// outside 0 to 3 leaves wb null and nothing reloads.
			switch(index) {
			case 0:
				wb=((HomeFragment)tabModels[index].content).fragment.wv;
				break;
			case 1:
				wb=((XC_XXGK_Fragment)tabModels[index].content).fragment.wv;
				break;
			case 2:
				wb=((XC_ZWDT_Fragment)tabModels[index].content).fragment.wv;
				break;
			case 3:
				wb=((XC_BDFW_Fragment)tabModels[index].content).fragment.wv;
				break;
			}
			if(wb!=null) {
				wb.reload();
			}
		}
	}

	@Override
	public void tabbarItemClickListener(int index) {
		this.index = index;
		setItem(index);
	}

	public void setItem(int index) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment item = tabModels[index].content;
		// The tag is the full class name plus the index, e.g.
		// "com.quaralia.xc.frgs.XC_XXGK_Fragment1" for tab 1.
		Fragment itemInstance = getFragmentManager().findFragmentByTag(
				item.getClass().getName() + index);
		if (itemInstance == null) {
			ft.add(R.id.msb_frgContent, item, item.getClass().getName() + index);
		} else {
			ft.show(itemInstance);
			// Showing a hidden fragment does not resume it, so onResume is called directly to let
			// the tab refresh.
			itemInstance.onResume();
		}
		// Hides every other tab's fragment that has already been added.
		for (int i = 0; i < tabModels.length; i++) {
			if (i != index) {
				Fragment f = getFragmentManager().findFragmentByTag(
						tabModels[i].content.getClass().getName() + i);
				if (f != null)
					ft.hide(f);
			}
		}
		ft.commit();
	}

}
