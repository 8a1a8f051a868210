package com.quaralia.webloader.jsbridge;

/**
 * Marks a class whose public static methods (fragment, WebView, JSONObject, Callback) pages may call.
 */
public interface IBridge {
}
