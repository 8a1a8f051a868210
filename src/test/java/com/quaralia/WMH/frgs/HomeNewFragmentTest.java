/*
 * Tests the category home fragment hosted in a real main activity under Robolectric, against a
 * local portal server that runs for each test. Setup places a fresh fragment and polls the main
 * looper until its category list fills or a toast appears. The helpers read the tab strip as text
 * and find each category's web page fragment by a tag built from the page class name plus the
 * category number. Tests click tabs and the module popup, then check the tabs, the stored
 * selection, page visibility and the failure path.
 */
package com.quaralia.WMH.frgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.WMH.actys.MainActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.stub.PortalServer;
import com.quaralia.webloader.view.EJSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {
	private PortalServer server;
	private HomeNewFragment home;
	private MainActivity activity;

	@Before
	public void hostInMainActivity() throws Exception {
		// The server is up before the activity is built, so the category request made while
		// hosting has something to answer it.
		server = PortalServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		home = host();
	}

	/** Puts a new category home on the main screen; waits (up to 10 s) for its categories or a toast. */
	private HomeNewFragment host() throws Exception {
		HomeNewFragment f = new HomeNewFragment();
		activity.getFragmentManager().beginTransaction().replace(R.id.main_content, f).commit();
		// At most 1000 rounds of 10 ms, about 10 s. The loop ends early once alllist has entries
		// or any toast was shown, so a failing request does not wait out the full time. Idling the
		// main looper each round runs the callbacks the request posts back.
		for (int i = 0; i < 1000 && f.alllist.isEmpty() && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return f;
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Joins the text of every tab with single spaces, for example three tabs give "A B C"; trim
	 * drops the trailing space.
	 */
	private String tabs() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < home.llModuleTab.getChildCount(); i++)
			s.append(((TextView) home.llModuleTab.getChildAt(i)).getText()).append(' ');
		return s.toString().trim();
	}

	/**
	 * The tag is the page class name followed by the category number, so "001" finds the page of
	 * category 001. It is null when no page was added under that tag.
	 */
	private EJSFragment page(String cateNum) {
		return (EJSFragment) home.getFragmentManager().findFragmentByTag(EJSFragment.class.getName() + cateNum);
	}

	@Test
	public void oneTabPerCategoryAndATabClickSwitchesThePage() {
		assertEquals("要闻 公告 启动图", tabs());
		// The current tab is the disabled one, so right after hosting the first tab is current.
		assertTrue(!home.llModuleTab.getChildAt(0).isEnabled() && home.llModuleTab.getChildAt(1).isEnabled());
		assertTrue(shadowOf(page("001").wv).getLastLoadedUrl().contains("CateNum=001"));

		home.llModuleTab.getChildAt(2).performClick();
		// The tab click commits a fragment transaction, which runs only once the looper idles; the
		// new page does not exist before that.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(page("024").wv).getLastLoadedUrl().contains("CateNum=024"));
		assertTrue(page("001").isHidden() && !page("024").isHidden());
		assertTrue(!home.llModuleTab.getChildAt(2).isEnabled() && home.llModuleTab.getChildAt(0).isEnabled());
	}

	@Test
	public void choosingTwoCategoriesInThePopupLeavesTwoTabsInListOrder() {
		// Switches to the second category first, so the popup opens with that category's box
		// checked.
		home.llModuleTab.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.getView().findViewById(R.id.main_showmodule).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // lets the debounced click listeners take clicks again
		// The popup content holds one check box per category in list order, so index 1 is the
		// second category.
		LinearLayout boxes = (LinearLayout) home.popupwindow.getContentView();
		assertTrue(home.popupwindow.isShowing() && ((CheckBox) boxes.getChildAt(1)).isChecked());
		((CheckBox) boxes.getChildAt(1)).setChecked(false);
		// Closing the popup applies the choice: the remaining category numbers are saved
		// comma-joined in list order, and the strip is rebuilt with a weight sum equal to its tab
		// count.
		home.popupwindow.showOrDismiss();
		assertEquals("001,024", PrefsStore.getString("WMH_KEY_selectCate"));
		assertEquals("要闻 启动图", tabs());
		assertEquals(2, home.llModuleTab.getWeightSum(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page("002").isHidden() && !page("001").isHidden()); // the removed category's page goes too
	}

	@Test
	public void aSelectionMatchingNoCategoryBuildsNoTabAndAFailedRequestLeavesNoLoading() throws Exception {
		// A saved selection that names no known category leaves the strip empty rather than
		// failing.
		PrefsStore.putString("WMH_KEY_selectCate", "999");
		assertEquals(0, host().llModuleTab.getChildCount());
		// Proxy port 1 makes the next host() request fail, so its loop ends on the failure toast,
		// and the loading dialog must already be closed by then.
		System.setProperty("http.proxyPort", "1"); // nothing answers there
		host();
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
