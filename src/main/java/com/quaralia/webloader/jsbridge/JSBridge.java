/*
 * Turns a prompt() message from a page into a call on a static Java method, and builds the result
 * objects sent back. callJava splits the text after the scheme into a host, a method name and an
 * optional JSON parameter. It looks for a public static four-argument method of that name, first
 * in the custom API class, then in CustomBridgeImpl. A missing method or any exception is answered
 * through the Callback with a failure object.
 */
package com.quaralia.webloader.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.quaralia.webloader.view.EJSFragment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches a page call, passed to prompt() as JSBridge://api:callbackId/methodName?{json},
 * to the page's custom API class, else to CustomBridgeImpl.
 */
public class JSBridge {
	public static final String SCHEME = "JSBridge://";

	public static void callJava(EJSFragment fragment, WebView wv, String uri) {
		String s = uri.substring(SCHEME.length());
		int slash = s.indexOf('/'), q = s.indexOf('?');
		String host = slash < 0 ? s : s.substring(0, slash);
		// The callback id is the host after its first colon, e.g. "api:c1" gives "c1"; with no
		// colon, indexOf gives -1 and the whole host is used.
		Callback callback = new Callback(wv, host.substring(host.indexOf(':') + 1));
		try {
			String name = s.substring(slash + 1, q < 0 ? s.length() : q);
			// A missing '?' or one at the very end gives an empty object, e.g. "api:c1/foo?" calls
			// foo with {}.
			JSONObject param = new JSONObject(q < 0 || q == s.length() - 1 ? "{}" : s.substring(q + 1));
			String api = fragment.model.customAPIPath;
			if (TextUtils.isEmpty(api))
				api = fragment.getActivity().getIntent().getStringExtra("custom_epoint_bridge");
			// The custom class is tried first, so it can override a same-named method in
			// CustomBridgeImpl; an empty class name is skipped.
			for (String c : new String[] { api, CustomBridgeImpl.class.getName() }) {
				if (TextUtils.isEmpty(c))
					continue;
				for (Method m : Class.forName(c).getMethods()) {
					if (m.getName().equals(name) && m.getParameterTypes().length == 4
							&& Modifier.isStatic(m.getModifiers())) {
						m.invoke(null, fragment, wv, param, callback);
						return;
					}
				}
			}
			callback.apply(getFailJSONObject("没有此方法: " + name));
		} catch (Exception e) {
			callback.apply(getFailJSONObject(e.toString()));
		}
	}

	public static JSONObject getSuccessJSONObject() {
		return getJSONObject(1, "", null);
	}

	public static JSONObject getSuccessJSONObject(JSONObject result) {
		return getJSONObject(1, "", result);
	}

	public static JSONObject getFailJSONObject() {
		return getJSONObject(0, "", null);
	}

	public static JSONObject getFailJSONObject(String msg) {
		return getJSONObject(0, msg, null);
	}

	/** code 1 success, 0 failure. */
	public static JSONObject getJSONObject(int code, String msg, JSONObject result) {
		JSONObject o = new JSONObject();
		try {
			// A null result becomes an empty object, so the page always gets code, msg and result.
			o.put("code", code).put("msg", msg).put("result", result == null ? new JSONObject() : result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
