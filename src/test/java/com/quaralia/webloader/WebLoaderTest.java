/*
 * Tests the web loader screens and their page bridge. Pages call native code through prompt(): the
 * call helper hands a bridge URI to the web view's WebChromeClient and reads back the javascript:
 * URL loaded with the result. Further checks cover the loader's title, back button and loading
 * dialog, keeping one page fragment across recreation, a page fragment built from a model and
 * arguments, reload on resume, and the message detail URL.
 */
package com.quaralia.webloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.quaralia.WMH.actys.WMHMessageDetialActivity;
import com.quaralia.frame.R;
import com.quaralia.webloader.jsbridge.Callback;
import com.quaralia.webloader.jsbridge.IBridge;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebLoaderTest {
	static final String PAGE = "file:///android_asset/ejs.m7.gatewayxc/pages/homepage/homepage.html";

	/**
	 * Custom API named through the custom_epoint_bridge extra. echo passes its parameter back as
	 * the success result, so the callback carries the same JSON it received.
	 */
	public static class PageApi implements IBridge {
		public static void echo(EJSFragment f, WebView wv, JSONObject param, Callback cb) {
			cb.apply(JSBridge.getSuccessJSONObject(param));
		}
	}

	static <T extends BaseWebLoader> ActivityController<T> start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup();
	}

	/** Makes a page call as the WebView does: prompt() reaches the WebChromeClient; returns the script run. */
	static String call(WebView wv, String uri) {
		// onJsPrompt must return true, which means the bridge took the prompt.
		assertTrue(shadowOf(wv).getWebChromeClient().onJsPrompt(wv, PAGE, uri, "", new JsPromptResult(r -> {})));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(wv).getLastLoadedUrl();
	}

	@Test
	public void pageCallsReachTheCustomApiThenCustomBridgeImplAndUnknownOnesFail() {
		WebView wv = start(BaseWebLoader.class, new Intent().putExtra("PAGE_URL", PAGE)
				.putExtra("custom_epoint_bridge", PageApi.class.getName())).get().fragment.wv;
		assertEquals("javascript:JSBridge.onComplete(\"c1\",{\"code\":1,\"msg\":\"\",\"result\":{\"a\":\"许昌\"}});",
				call(wv, "JSBridge://api:c1/echo?{\"a\":\"许昌\"}"));
		// setNaigationLeftTitle is not in PageApi, so the built-in bridge answers it, with an
		// empty result.
		assertEquals("javascript:JSBridge.onComplete(\"c2\",{\"code\":1,\"msg\":\"\",\"result\":{}});",
				call(wv, "JSBridge://api:c2/setNaigationLeftTitle?{\"leftTile\":\"许昌\"}"));
		// An unknown method comes back with code 0 and a message that names it.
		assertTrue(call(wv, "JSBridge://api:c3/noSuchMethod?{}")
				.startsWith("javascript:JSBridge.onComplete(\"c3\",{\"code\":0,\"msg\":\"没有此方法: noSuchMethod\""));
	}

	@Test
	public void baseWebLoaderLoadsItsPageWithTheFragmentsArguments() {
		ActivityController<BaseWebLoader> c = start(BaseWebLoader.class, new Intent().putExtra("PAGE_URL", PAGE)
				.putExtra("PAGE_TITLE", "搜索").putExtra("showBackButton", false));
		EJSFragment f = c.get().fragment;
		assertEquals(PAGE, shadowOf(f.wv).getLastLoadedUrl());
		assertEquals("搜索", f.getNbBar().titleView.getText().toString());
		assertEquals(View.INVISIBLE, f.getNbBar().backButton.getVisibility());
		// Calling the client's start and finish hooks directly shows and then hides the loading
		// dialog.
		shadowOf(f.wv).getWebViewClient().onPageStarted(f.wv, PAGE, null);
		Dialog hud = ShadowDialog.getLatestDialog();
		assertTrue(hud.isShowing());
		shadowOf(f.wv).getWebViewClient().onPageFinished(f.wv, PAGE);
		assertFalse(hud.isShowing());
		c.recreate();
		assertEquals(1, c.get().getFragmentManager().getFragments().size()); // the restored page is kept, not doubled
		f = c.get().fragment;
		assertEquals(PAGE, shadowOf(f.wv).getLastLoadedUrl());

		// A page fragment can be built without an intent. Its model gives the URL and hides the
		// navigation bar, and its arguments are appended after the URL's own query, with the title
		// URL-encoded.
		EJSFragment tab = new EJSFragment();
		tab.model = new EJSModel();
		tab.model.pageUrl = PAGE + "?a=1";
		tab.model.showNavigation = false;
		Bundle b = new Bundle();
		b.putString("CateNum", "12");
		b.putString("viewtitle", "要闻");
		tab.setArguments(b);
		// With resume refresh on, a pause and resume reloads this page once, while the loader's
		// own page is not reloaded.
		tab.setIsResumeRefreshPage(true);
		c.get().getFragmentManager().beginTransaction().add(R.id.ejs_container, tab).commit();
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf(tab.wv).getLastLoadedUrl();
		assertTrue(url, url.startsWith(PAGE + "?a=1&") && url.contains("&CateNum=12")
				&& url.contains("viewtitle=" + Uri.encode("要闻")));
		assertEquals(View.GONE, tab.getNbBar().getVisibility());
		c.pause().resume();
		assertEquals(1, shadowOf(tab.wv).getReloadInvocations());
		assertEquals(0, shadowOf(f.wv).getReloadInvocations());

		// The message detail screen builds its page URL from the MessageGuid extra, passed as
		// InfoID.
		f = start(WMHMessageDetialActivity.class, new Intent().putExtra("MessageGuid", "g1")).get().fragment;
		assertEquals("file:///android_asset/ejs.m7.gatewayxc/pages/bizlogic_homepage/info-detail.html?InfoID=g1",
				shadowOf(f.wv).getLastLoadedUrl());
	}
}
