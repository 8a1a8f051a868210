/*
 * Robolectric tests for CommonAction's JSON list parsing and page address building, for the
 * platform addresses MOABaseInfo reads from PrefsStore, and for TextParser's tag lookup. Each one
 * checks outputs for sample inputs and for settings written beforehand.
 */
package com.quaralia.WMH.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.WMH.model.CommonSearchModel;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.text.TextParser;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.xc.model.XC_ListModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonActionTest {
	static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	@Test
	public void searchRecordsAndListsAreReadOnlyFromArrays() {
		// Records given as an array are parsed into models; a records value that is a string must
		// give an empty list, not an error.
		List<CommonSearchModel> found = CommonAction.getCommonSearch(json("{\"result\":{\"records\":[{\"infoID\":\"1\",\"title\":\"停水\"}]}}"));
		assertEquals("停水", found.get(0).title);
		assertTrue(CommonAction.getCommonSearch(json("{\"result\":{\"records\":\"\"}}")).isEmpty());

		@SuppressWarnings("unchecked")
		List<XC_ListModel> mapped = CommonAction.getListDataFromJson(json("{\"custom\":{\"infoList\":[{\"InfoTitle\":\"花展\",\"Id\":\"b-1\"}]}}"),
				XC_ListModel.class, "infoList", "{\"title\":\"InfoTitle\",\"infoID\":\"Id\"}");
		assertEquals("花展", mapped.get(0).title);
		assertEquals("b-1", mapped.get(0).infoID);
		// An infoList that is an object, not an array, gives an empty list even with an empty
		// mapping.
		assertTrue(CommonAction.getListDataFromJson(json("{\"custom\":{\"infoList\":{}}}"), XC_ListModel.class, "infoList", "").isEmpty());
	}

	@Test
	public void pageAddressesAndSettingsFollowTheStore() {
		// With default settings a page path resolves to a packaged asset file; once
		// MOA_KEY_ZhengCeShi is "0", the same path resolves under the address stored as
		// MOA_KEY_crossIP.
		assertEquals("file:///android_asset/ejs.m7.gatewayxc/pages/search/list.html", CommonAction.getInstance().getCommHtml("search/list.html"));
		PrefsStore.setConfigValue("MOA_KEY_ZhengCeShi", "0");
		PrefsStore.setConfigValue("MOA_KEY_crossIP", "http://127.0.0.1:8080/pages/");
		assertEquals("http://127.0.0.1:8080/pages/search/list.html", CommonAction.getInstance().getCommHtml("search/list.html"));

		// With no stored platform address, getPlatformURL equals the default; once one is stored,
		// the webservice address is that address plus the service path.
		assertEquals(MOABaseInfo.getDefaultPlatformURL(), MOABaseInfo.getPlatformURL());
		PrefsStore.setConfigValue("MOA_PLATFORM_ADDRESS", "http://127.0.0.1:9/p");
		assertEquals("http://127.0.0.1:9/p/services/MobileOaManageNew?wsdl", MOABaseInfo.getPlatformWebservice());

		// getValue returns the text between the named tag pair, and an empty string when the tag
		// is absent.
		assertEquals("g-1", TextParser.getValue("<Content>a</Content><MessageGuid>g-1</MessageGuid>", "MessageGuid"));
		assertEquals("", TextParser.getValue("<Content>a</Content>", "InfoUrl"));
	}
}
