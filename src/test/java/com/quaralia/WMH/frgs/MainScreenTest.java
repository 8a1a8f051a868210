/*
 * Tests the four-tab main screen of the main activity. It covers which page each tab's web view
 * loads, that only the chosen tab's fragment is visible, the badge on a tab and keeping the chosen
 * tab across recreation. It also covers the reload on a night skin change, the home tab's
 * sub-station page and script bridge, the search button and the initEJSView helper. State is read
 * through the static tabModels array and the static mainTabbarFragment. Each tab click idles the
 * main looper so posted transactions have run before the checks.
 */
package com.quaralia.WMH.frgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.WMH.actys.MainActivity;
import com.quaralia.WMH.actys.WMHCenterActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.xc.frgs.XC_BDFW_Fragment;
import com.quaralia.xc.frgs.XC_XXGK_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Asset root of the bundled pages; every expected URL is this prefix plus a page path.
	 */
	private static final String PAGES = "file:///android_asset/ejs.m7.gatewayxc/pages/";
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with a freshly
	 * set-up activity.
	 */
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

	/**
	 * Clicks the tab at index in the bar, then idles the main looper so the tab switch's posted
	 * work has run.
	 */
	private void clickTab(int index) {
		((ViewGroup) controller.get().findViewById(R.id.llTabbar)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric's record of the last URL given to the web view; a loaded javascript: URL
	 * replaces it too, which the title click check relies on.
	 */
	private static String url(android.webkit.WebView wv) {
		return shadowOf(wv).getLastLoadedUrl();
	}

	@Test
	public void fourTabsShowTheirPagesOneAtATimeAndKeepTheSelectionAcrossRecreation() {
		ViewGroup bar = (ViewGroup) controller.get().findViewById(R.id.llTabbar);
		assertEquals(4, bar.getChildCount());
		assertEquals("政务大厅", ((TextView) bar.getChildAt(2).findViewById(R.id.tab_title)).getText().toString());
		// Each tab model's content is that tab's fragment; index 0 is the home tab.
		HomeFragment home = (HomeFragment) MainTabbarFragment.tabModels[0].content;
		assertEquals(PAGES + "homepage/homepage.html", url(home.fragment.wv));

		clickTab(1);
		XC_XXGK_Fragment xxgk = (XC_XXGK_Fragment) MainTabbarFragment.tabModels[1].content;
		assertEquals(PAGES + "newspublic/homepage.html", url(xxgk.fragment.wv));
		// Switching tabs hides the other fragments rather than removing them, and marks the chosen
		// tab as selected.
		assertTrue(home.isHidden() && !xxgk.isHidden() && bar.getChildAt(1).isSelected());

		// A non-empty tip text shows the badge on tab 2; an empty one hides it with GONE.
		MainTabbarFragment.mainTabbarFragment.changeTips(2, "3");
		TextView tips = (TextView) bar.getChildAt(2).findViewById(R.id.tab_tips);
		assertEquals(View.VISIBLE, tips.getVisibility());
		MainTabbarFragment.mainTabbarFragment.changeTips(2, "");
		assertEquals(View.GONE, tips.getVisibility());

		// The chosen index survives recreation, so the restored bar marks tab 1 again.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MainTabbarFragment.mainTabbarFragment.index);
		assertTrue(((ViewGroup) controller.get().findViewById(R.id.llTabbar)).getChildAt(1).isSelected());
	}

	@Test
	public void nightSkinReloadsOnlyTheVisibleTab() {
		// Tab 3 is opened first so its page exists, hidden, when the skin changes.
		clickTab(3);
		clickTab(1);
		XC_XXGK_Fragment xxgk = (XC_XXGK_Fragment) MainTabbarFragment.tabModels[1].content;
		XC_BDFW_Fragment bdfw = (XC_BDFW_Fragment) MainTabbarFragment.tabModels[3].content;
		// After the skin change, a pause and resume reloads the visible tab's page exactly once
		// and leaves the hidden tab's page alone.
		PrefsStore.setConfigValue("skinCss", "night");
		controller.pause().resume();
		assertEquals(1, shadowOf(xxgk.fragment.wv).getReloadInvocations());
		assertEquals(0, shadowOf(bdfw.fragment.wv).getReloadInvocations());
	}

	@Test
	public void homeTabFollowsTheSubStationAndPageScriptSetsTheLocationTitle() {
		HomeFragment home = (HomeFragment) MainTabbarFragment.tabModels[0].content;
		// With a sub-station name stored, leaving home and coming back makes it load the
		// substation page instead of homepage.html.
		PrefsStore.putString("xc_substationname", "长葛");
		clickTab(1);
		clickTab(0);
		assertEquals(PAGES + "homepage/substation.html", url(home.fragment.wv));

		((HomeFragment.MYJavascriptInterface) shadowOf(home.fragment.wv).getJavascriptInterface("android"))
				.setLeftTitle("长葛市");
		// Idling lets any title update posted to the main thread by the script interface run
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("长葛市", home.tvLocationLeft.getText().toString());
		// A click on the title calls the page's onClickLeftTitle through a javascript: URL.
		home.tvLocationLeft.performClick();
		assertEquals("javascript:onClickLeftTitle()", url(home.fragment.wv));
		shadowOf(Looper.getMainLooper()).idle();
		home.mHomeCenter.performClick();
		shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
		// The center button starts the center activity with the personal center page and the
		// bridge class name as extras.
		Intent center = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(WMHCenterActivity.class.getName(), center.getComponent().getClassName());
		assertEquals(PAGES + "personalcenter/personalcenter.html", center.getStringExtra("PAGE_URL"));
		assertEquals("com.quaralia.WMH.action.ExtendClassImpl", center.getStringExtra("custom_epoint_bridge"));
	}

	@Test
	public void citySearchOpensTheSearchPageAndInitEJSViewShowsItsTitleAndPage() {
		clickTab(1);
		XC_XXGK_Fragment xxgk = (XC_XXGK_Fragment) MainTabbarFragment.tabModels[1].content;
		// The search button of the info tab opens the base web loader on the search list page.
		xxgk.getView().findViewById(R.id.home_search).performClick();
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(BaseWebLoader.class.getName(), next.getComponent().getClassName());
		assertEquals(PAGES + "search/list.html", next.getStringExtra("PAGE_URL"));

		// initEJSView only builds the fragment. It is added to the main content here and idled so
		// its view and page exist before the checks.
		XC_EjsFragment ejs = MainTabbarFragment.mainTabbarFragment.initEJSView("专题", "newspublic/homepage.html");
		controller.get().getFragmentManager().beginTransaction().add(R.id.main_content, ejs).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("专题", ejs.Tiltle.getText().toString());
		assertEquals(PAGES + "newspublic/homepage.html", url(ejs.fragment.wv));
		assertFalse(ejs.fragment.getNbBar().isShown());

		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation each of the three content containers holds exactly one fragment,
		// counted by container id.
		for (int id : new int[] {R.id.homeContent, R.id.homeContent_xxgk, R.id.homeContent_xc}) {
			int pages = 0;
			for (Fragment f : controller.get().getFragmentManager().getFragments())
				if (f.getId() == id) pages++;
			assertEquals(1, pages); // the restored page is kept, not doubled
		}
		// The restored info tab page has its URL loaded again.
		EJSFragment xxgkPage = (EJSFragment) controller.get().getFragmentManager().findFragmentById(R.id.homeContent_xxgk);
		assertEquals(PAGES + "newspublic/homepage.html", url(xxgkPage.wv));
	}
}
