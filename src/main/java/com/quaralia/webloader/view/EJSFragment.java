/*
 * Shows a web page in a WebView and routes page calls to Java. onCreateView applies the model's
 * title and bar options and enables JavaScript. It shows and hides the loading view around page
 * loads as the model says. It sends prompt() text that starts with the bridge scheme to
 * JSBridge.callJava instead of opening a dialog. It then appends each fragment argument to the
 * page address as a query parameter and loads the page.
 */
package com.quaralia.webloader.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.model.EJSModel;

/**
 * Shows model.pageUrl (plus the arguments as query parameters) in a WebView whose prompt() calls
 * go to JSBridge.
 */
public class EJSFragment extends MOABaseFragment {
	public EJSModel model;
	public WebView wv;
	private boolean isResumeRefreshPage, resumed;

	public void setIsResumeRefreshPage(boolean isResumeRefreshPage) {
		this.isResumeRefreshPage = isResumeRefreshPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// With no model from the hosting activity, the EJSModel defaults apply and no page loads,
		// because pageUrl is null.
		if (model == null)
			model = new EJSModel();
		getNbBar().setTitle(model.pageTitle);
		getNbBar().setBackVisible(model.showBackButton);
		if (!model.showNavigation)
			getNbBar().hide();
		setLayout(R.layout.ejs_fragment);
		wv = (WebView) root.findViewById(R.id.ejs_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (model.showLoadProgress)
					showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (model.autoHideLoading)
					hideLoading();
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
					JsPromptResult result) {
				if (message == null || !message.startsWith(JSBridge.SCHEME))
					return super.onJsPrompt(view, url, message, defaultValue, result);
				JSBridge.callJava(EJSFragment.this, view, message);
				// Confirming with an empty answer closes the prompt at once; the real result
				// reaches the page later through Callback.
				result.confirm("");
				return true;
			}
		});
		String url = model.pageUrl;
		Bundle args = getArguments();
		if (args != null && url != null)
			for (String key : args.keySet())
				url += (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(String.valueOf(args.get(key)));
		if (url != null)
			wv.loadUrl(url);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The resumed flag skips the first onResume, which follows the initial load, so only later
		// returns reload the page.
		if (isResumeRefreshPage && resumed)
			wv.reload();
		resumed = true;
	}
}
