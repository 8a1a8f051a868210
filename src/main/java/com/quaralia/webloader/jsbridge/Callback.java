package com.quaralia.webloader.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Returns a result to the page: runs JSBridge.onComplete(callbackId, result) in the page's script.
 */
public class Callback {
	private final WebView wv;
	private final String callbackId;

	public Callback(WebView wv, String callbackId) {
		this.wv = wv;
		this.callbackId = callbackId;
	}

	public void apply(JSONObject result) {
		final String js = "javascript:JSBridge.onComplete(" + JSONObject.quote(callbackId) + "," + result + ");";
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl(js);
			}
		});
	}
}
