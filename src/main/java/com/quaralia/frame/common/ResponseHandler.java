package com.quaralia.frame.common;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.utils.ToastUtil;

/**
 * Sorts a server answer: null is a timeout, status code "1" a success, another code an error
 * (a toast of the status text when no error callback is given), anything else a failure.
 */
public class ResponseHandler {
	public interface SuccessCallback { void deal(); }
	public interface ErrorCallback { void deal(); }
	public interface TimeoutCallback { void deal(); }
	public interface FailCallback { void deal(); }

	private final Activity activity;
	private final JsonObject obj;
	private final SuccessCallback success;
	private final ErrorCallback error;
	private final TimeoutCallback timeout;
	private final FailCallback fail;

	public ResponseHandler(Activity activity, JsonObject obj, SuccessCallback success, ErrorCallback error,
			TimeoutCallback timeout, FailCallback fail) {
		this.activity = activity;
		this.obj = obj;
		this.success = success;
		this.error = error;
		this.timeout = timeout;
		this.fail = fail;
	}

	public void handle() {
		if (obj == null) {
			if (timeout != null) timeout.deal();
			return;
		}
		String code, text;
		try {
			JsonObject status = obj.getAsJsonObject("status");
			code = status.get("code").getAsString();
			text = status.has("text") ? status.get("text").getAsString() : "";
		} catch (Exception ex) {
			if (fail != null) fail.deal();
			return;
		}
		if ("1".equals(code)) {
			if (success != null) success.deal();
		} else if (error != null) {
			error.deal();
		} else {
			ToastUtil.show(activity, text);
		}
	}
}
