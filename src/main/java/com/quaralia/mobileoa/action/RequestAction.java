/*
 * Sends a blocking JSON POST and parses the reply. Because it blocks, it must run off the main
 * thread, as WMHMainAction does through BaseTask.
 */
package com.quaralia.mobileoa.action;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The request helper: posts {"token":...,"params":...} and returns the answer as a JsonObject,
 * or null when the request fails or times out.
 */
public class RequestAction {
	public static JsonObject callMethod(JsonObject paras, String method, String url) {
		// The method name becomes the last path segment, and the token is empty: url "base" with
		// method "getCateNum" posts to "base/getCateNum".
		return post(paras, url + "/" + method, "application/json;charset=utf-8", "");
	}

	public static JsonObject post(JsonObject paras, String url, String contentType, String token) {
		JsonObject body = new JsonObject();
		body.addProperty("token", token);
		// For paras {"cateNum":""} the body is {"token":"","params":{"cateNum":""}}.
		body.add("params", paras);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 10 s to connect and 15 s to read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// A null or empty contentType sends no Content-Type header.
			if (contentType != null && contentType.length() > 0) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).getAsJsonObject();
		} catch (Exception ex) {
			// Any exception becomes null: a timeout, an error status that makes getInputStream
			// throw, or a reply that is not a JSON object.
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including after the return above.
				conn.disconnect();
			}
		}
	}
}
