package com.quaralia.xc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.quaralia.WMH.action.CommonAction;
import com.quaralia.frame.common.ResponseHandler;
import com.quaralia.mobileoa.action.RequestAction;
import com.quaralia.stub.PortalServer;
import com.quaralia.xc.model.XC_ListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	@Test
	public void getInfoListHandsTheFirstPageOfCategory024WithPictureUrls() throws Exception {
		PortalServer server = PortalServer.start();
		try {
			GetInfoList_Task task = new GetInfoList_Task();
			task.width = "1080";
			task.height = "1920";
			final Object[] got = new Object[1];
			task.refreshHandler = obj -> got[0] = obj;
			task.start();
			for (int i = 0; i < 1000 && got[0] == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			List<XC_ListModel> list = CommonAction.getListDataFromJson(got[0], XC_ListModel.class, "infoList", "");
			assertEquals(2, list.size());
			assertEquals("b-1", list.get(0).infoID);
			assertEquals("b-2", list.get(1).infoID);
			assertEquals(Arrays.asList("http://www.portal.example/pictures/banner2.png",
					"http://www.portal.example/pictures/banner3.png"), list.get(1).imgUrlList);
		} finally {
			server.stop();
		}
	}

	@Test
	public void requestReturnsNullWhenNothingAnswers() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		assertNull(RequestAction.callMethod(new JsonObject(), "getInfoList", "http://127.0.0.1:" + port + "/rest"));
	}

	@Test
	public void anUploadAnsweredWithAnEmptyBodyFails() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
		try {
			XC_Common_UploadTask task = new XC_Common_UploadTask();
			task.fileList = "YQ==";
			task.fileName = "a.txt";
			assertEquals(false, task.execute());
		} finally {
			http.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void responseHandlerSortsTimeoutSuccessErrorAndFailure() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("timeout", handle(activity, null, true));
		assertEquals("success", handle(activity, "{\"status\":{\"code\":\"1\",\"text\":\"\"},\"custom\":{}}", true));
		String refused = "{\"status\":{\"code\":\"0\",\"text\":\"密码错误\"},\"custom\":{}}";
		assertEquals("error", handle(activity, refused, true));
		assertEquals("", handle(activity, refused, false));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("fail", handle(activity, "{\"rst\":\"ok\"}", true));
	}

	private static String handle(Activity activity, String json, boolean withError) {
		final StringBuilder seen = new StringBuilder();
		new ResponseHandler(activity, json == null ? null : JsonParser.parseString(json).getAsJsonObject(),
				() -> seen.append("success"), withError ? () -> seen.append("error") : null,
				() -> seen.append("timeout"), () -> seen.append("fail")).handle();
		return seen.toString();
	}
}
