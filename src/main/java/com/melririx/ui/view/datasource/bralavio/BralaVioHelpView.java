package com.melririx.ui.view.datasource.bralavio;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;

/**
 * Web view that loads the page named by the url_bralavio string resource.
 */
public class BralaVioHelpView extends AbstractMelririxWebView {
	public BralaVioHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(ResourceIds.StringRes.url_bralavio);
	}
}
