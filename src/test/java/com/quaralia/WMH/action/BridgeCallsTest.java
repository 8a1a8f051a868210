/*
 * Robolectric tests that drive the page bridge end to end. Each test opens BaseWebLoader on a
 * packaged page with ExtendClassImpl as the custom API class and sends calls through the WebView's
 * prompt hook, as a page would. It then checks what the page's callback receives, or side effects
 * such as stored data, started activities and services, and dialogs. Results that arrive from
 * other threads are awaited by idling the main looper between short sleeps.
 */
package com.quaralia.WMH.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.stub.PortalServer;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.view.VideoPlayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BridgeCallsTest {
	static final String PAGE = "file:///android_asset/ejs.m7.gatewayxc/pages/homepage/homepage.html";
	BaseWebLoader page;
	WebView wv;
	int n;

	@Before
	public void openPage() {
		// setup() drives the activity through its start-up lifecycle, so the fragment and its
		// WebView exist when the next line reads them.
		page = Robolectric.buildActivity(BaseWebLoader.class, new Intent().putExtra("PAGE_URL", PAGE)
				.putExtra("custom_epoint_bridge", ExtendClassImpl.class.getName())).setup().get();
		wv = page.fragment.wv;
	}

	static void idle() throws InterruptedException {
		// The short sleep lets worker threads post their results; idling the main looper then runs
		// those posts, including Callback's loadUrl.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A page call through the WebView's prompt hook; returns what the page's callback gets (waits up to 10 s). */
	JSONObject call(String method, String json) throws Exception {
		// Each call gets a fresh callback id, c1, c2 and so on, so the expected script prefix
		// matches only this call's answer.
		String id = "c" + ++n, head = "javascript:JSBridge.onComplete(\"" + id + "\",";
		assertTrue(shadowOf(wv).getWebChromeClient().onJsPrompt(wv, PAGE, "JSBridge://api:" + id + "/" + method + "?" + json,
				"", new JsPromptResult(r -> {})));
		// Polls up to 1000 times, at least 10 s in all, until the last loaded URL is this call's
		// callback script.
		for (int i = 0; i < 1000 && !String.valueOf(shadowOf(wv).getLastLoadedUrl()).startsWith(head); i++) idle();
		String js = shadowOf(wv).getLastLoadedUrl();
		assertTrue(js, js.startsWith(head));
		// The callback script ends with ");", so cutting the prefix and the last two characters
		// leaves the JSON result.
		return new JSONObject(js.substring(head.length(), js.length() - 2));
	}

	/**
	 * Builds one offline item as JSON from the given id, category and title, with fixed values for
	 * the other fields.
	 */
	static String item(String id, String cate, String title) {
		return "{\"infoID\":\"" + id + "\",\"catenum\":\"" + cate + "\",\"infoType\":\"1\",\"infoDate\":\"2024-05-02\",\"title\":\""
				+ title + "\",\"content\":\"c\",\"keyWord\":\"k\",\"url\":\"u/" + id + "\"}";
	}

	@Test
	public void offlineDataIsStoredReadByCategoryAndDeleted() throws Exception {
		String get = "{\"cateNum\":\"001\",\"currentPageIndex\":\"0\",\"pageSize\":\"10\"}";
		assertEquals(1, call("offlineDataDownload", "{\"data\":[" + item("a", "001", "旧") + "," + item("b", "001", "B") + ","
				+ item("x", "002", "X") + "]}").getInt("code"));
		// Re-downloading id a is expected to replace the stored item, so the later read still
		// finds two items, and only the new title.
		call("offlineDataDownload", "{\"data\":[" + item("a", "001", "新") + "]}");
		JSONArray data = call("offlineDataGetInfo", get).getJSONObject("result").getJSONArray("data");
		// Two, not three: the item in category 002 must not appear in a category 001 read.
		assertEquals(2, data.length());
		assertTrue(data.toString(), data.toString().contains("新") && !data.toString().contains("旧") && data.toString().contains("\"B\""));
		// The delete parameter lists categories with a trailing semicolon; afterwards the same
		// read must return no rows.
		assertEquals(1, call("offlineDataDelete", "{\"cateNum\":\"001;\"}").getInt("code"));
		assertEquals(0, call("offlineDataGetInfo", get).getJSONObject("result").getJSONArray("data").length());
	}

	@Test
	public void uploadAndCommonRequestReachTheServerAndFailuresReachThePage() throws Exception {
		// A local portal stub receives the upload and the common request; it is stopped in the
		// finally block even when an assertion fails.
		PortalServer server = PortalServer.start();
		String up = "{\"b64\":\"data:text/plain;base64,6K645piM\",\"file\":{\"name\":\"a.txt\"},\"attachtype\":\"1\",\"rowguid\":";
		String req = "{\"url\":\"" + server.platformUrl() + "/getInfoList\",\"headers\":{\"Content-Type\":\"application/json\"},"
				+ "\"body\":\"{\\\"token\\\":\\\"t\\\",\\\"params\\\":{\\\"cateNum\\\":\\\"002\\\",\\\"currentPageIndex\\\":0,\\\"pageSize\\\":5}}\"}";
		try {
			assertEquals("success", call("upLoadFile", up + "\"r1\"}").getJSONObject("result").getString("status"));
			assertArrayEquals("许昌".getBytes("UTF-8"), server.uploadedFile("a.txt"));
			// An empty rowguid is expected to be refused with code 0.
			assertEquals(0, call("upLoadFile", up + "\"\"}").getInt("code"));
			JSONObject answer = call("getCommonTask", req).getJSONObject("result");
			assertEquals("停水通知", answer.getJSONObject("custom").getJSONArray("infoList").getJSONObject(0).getString("title"));
		} finally {
			server.stop();
		}
		// Once the server is stopped, the same request must reach the page as a failure carrying
		// the timeout message.
		assertEquals("网络连接超时", call("getCommonTask", req).getString("msg"));
	}

	@Test
	public void shareOpensTheChooserAndTheProgressDialogCloses() throws Exception {
		// Share reports back by starting a chooser, so the test waits for a started activity
		// instead of a callback.
		wv.getWebChromeClient().onJsPrompt(wv, PAGE, "JSBridge://api:s/shareSomething?{\"Title\":\"许昌\",\"LinkUrl\":\"http://x.cn/1\"}",
				"", new JsPromptResult(r -> {}));
		for (int i = 0; i < 1000 && shadowOf(page).peekNextStartedActivity() == null; i++) idle();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("许昌", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://x.cn/1"));

		wv.getWebChromeClient().onJsPrompt(wv, PAGE, "JSBridge://api:p/showProgressBar?{\"setPostion\":\"1\"}",
				"", new JsPromptResult(r -> {}));
		// The progress dialog must be showing right after the call, then close on its own with its
		// bar at 100.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		for (int i = 0; i < 1000 && d.isShowing(); i++) idle();
		assertFalse(d.isShowing());
		assertEquals(100, ((ProgressBar) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getProgress());
	}

	@Test
	public void playVideoOpensThePlayerWithTheEncodedAddressAndMqttSwitchStartsAndStopsPush() throws Exception {
		// The address holds a non-ASCII character and a space; the player must receive it
		// percent-encoded.
		assertEquals(1, call("playVideo", "{\"videoUrl\":\"http://v.cn/城 a.mp4\",\"title\":\"T\"}").getInt("code"));
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://v.cn/%E5%9F%8E%20a.mp4", play.getStringExtra("url"));
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
		assertEquals("T", player.getNbBar().titleView.getText().toString());
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.ejs_container)).getChildAt(0);
		assertEquals("http://v.cn/%E5%9F%8E%20a.mp4", shadowOf(video).getVideoURIString());

		// "1" is expected to store "1" under the MQTT switch key and start FrmMqttService; empty
		// parameters store "0" and stop it.
		wv.getWebChromeClient().onJsPrompt(wv, PAGE, "JSBridge://api:m/mqttSwitch?{\"OpenOrClose\":\"1\"}", "", new JsPromptResult(r -> {}));
		for (int i = 0; i < 1000 && !PrefsStore.getConfigValue("MOA_KEY_OpenOrCloseMqtt").equals("1"); i++) idle();
		assertEquals(FrmMqttService.class.getName(), shadowOf(page.getApplication()).getNextStartedService().getComponent().getClassName());
		wv.getWebChromeClient().onJsPrompt(wv, PAGE, "JSBridge://api:m/mqttSwitch?{}", "", new JsPromptResult(r -> {}));
		for (int i = 0; i < 1000 && !PrefsStore.getConfigValue("MOA_KEY_OpenOrCloseMqtt").equals("0"); i++) idle();
		assertEquals(FrmMqttService.class.getName(), shadowOf(page.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void ratingWithNoAppStoreInstalledLeavesTheAppRunning() throws Exception {
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Records any uncaught exception, from any thread, raised during the half second after the
		// call.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		// Makes starting an activity that nothing can handle throw, so the rating call meets the
		// same failure as a device with no store app.
		shadowOf(page.getApplication()).checkActivities(true);
		try {
			wv.getWebChromeClient().onJsPrompt(wv, PAGE, "JSBridge://api:r/scoreApp?{}", "", new JsPromptResult(r -> {}));
			Thread.sleep(500);
		} finally {
			// Restoring the previous handler keeps this test's handler out of later tests.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(crash[0]);
	}
}
