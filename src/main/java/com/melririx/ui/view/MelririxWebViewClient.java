/*
 * Web client for AbstractMelririxWebView: load errors show as a short toast of the description,
 * and each navigation refreshes the header. Play Store web links are handed to openInPlayStore and
 * cancelled in the view, while all other URLs load normally.
 */
package com.melririx.ui.view;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class MelririxWebViewClient extends WebViewClient {

	final AbstractMelririxWebView webView;
	private final Activity activity;

	MelririxWebViewClient(AbstractMelririxWebView webView, Activity activity) {
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		webView.updateHeaderAsync();
		boolean result = false;
		if(url.contains("//play.google.com/store")) {
			webView.openInPlayStore(activity, url);
			result = true;
		}
		return result;
	}
}
