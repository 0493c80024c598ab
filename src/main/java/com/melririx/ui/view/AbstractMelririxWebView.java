/*
 * Base web view for the app's pages: it enables JavaScript and routes navigation through
 * MelririxWebViewClient. On its first draw it sets an initial scale from the measured width and
 * loads a URL from MainActivity or from the subclass. Back walks the web history, and each
 * navigation asks the bound DialogHeader to refresh its back icon on a HeaderUpdateThread. The
 * context must be a MainActivity, since several paths cast to it.
 */
package com.melririx.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.ui.app.MainActivity;

public abstract class AbstractMelririxWebView extends WebView implements Pausable, MelririxModelHolder, BackHandler, HeaderListener, PausableView {

	private boolean firstDraw = true;
	private WebView webView;
	private OperationAwareModel part;

	DialogHeader header;
	
	public AbstractMelririxWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = this;
		webView.getSettings().setDisplayZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		Activity a = (Activity)context;
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MelririxWebViewClient(this, a));
		setBackgroundColor(Color.TRANSPARENT);
		getSettings().setSupportZoom(false);
		// The wide viewport is used only below API level 18.
		getSettings().setUseWideViewPort(Build.VERSION.SDK_INT<18);			
	}
	@Override
	public void pause() {
		if(webView!=null) {
			webView.onPause();
		}
	}
	@Override
	public void resume() {
		if(webView!=null) {
			webView.onResume();
		}
	}

	@Override
	public void suspend() {
		pause();
	}

	private void loadInitialUrl() {
		// initial zoom relative to the measured width
		int width = webView.getMeasuredWidth();
		// Scale percent is about 14.35% of the measured width; for example, width 1080 gives
		// (int)155.0 = 155, an initial scale of 155%.
		double zoomFactor = 0.14351851851851852;
		int zoomLevel = (int)(zoomFactor*width);
		webView.setInitialScale(zoomLevel);
		
		// A label from MainActivity for this concrete class wins; getUrlToLoad is used only when
		// that returns null.
		MainActivity ma = (MainActivity) getContext();
		String url = ma.getSourceLabel(getClass());
		if(url==null) {
			url = getUrlToLoad();
		}
		webView.loadUrl(url);
	}
	
	public abstract String getUrlToLoad();

	@Override
	protected void onDraw(Canvas canvas) {
		// Loading waits until the first draw so the measured width is known; later draws never
		// reload.
		if(firstDraw) {
			firstDraw = false;
			loadInitialUrl();
		}
		super.onDraw(canvas);
	}
	@Override
	public boolean handleBack() {
		// Returns true only when history allowed a step back; the header refresh comes after
		// goBack so the icon can reflect the new canGoBack.
		boolean result = false;
		if(canGoBack()) {
			goBack();
			updateHeaderAsync();
			result = true;
		}
		return result;
	}
	final void openInPlayStore(Activity activity, String url) {
		// Keeps the text after the first "id=" up to the first "&", for example
		// "…details?id=abc&hl=en" gives "abc"; without "id=", the whole URL is cut at "&".
		int i = url.indexOf("id=");
		if(i>-1) {
			url = url.substring(i+3);
		}
		i = url.indexOf("&");
		if(i>-1) {
			url = url.substring(0, i);
		}
		MainActivity ma = (MainActivity)activity;
		ma.markResumed();
		try {
		    // Tries the market scheme first and falls back to the web store page when no app
		    // handles it.
		    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
		}
	}


	@Override
	public OperationAwareModel getMelririxModelPart() {
		return part;
	}

	@Override
	public void setMelririxModelPart(OperationAwareModel part) {
		this.part=part;
	}
	@Override
	public void onHeaderBound(DialogHeader header) {
		this.header = header;
	}
	final void updateHeaderAsync() {
		// Does nothing until a DialogHeader has bound itself through onHeaderBound.
		if(header!=null) {
			(new HeaderUpdateThread(this)).start();
		}
	}

}
