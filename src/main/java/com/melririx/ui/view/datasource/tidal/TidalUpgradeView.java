/*
 * Web view that loads a fixed subscription upgrade help address given as a literal in
 * getUrlToLoad.
 */
package com.melririx.ui.view.datasource.tidal;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class TidalUpgradeView extends AbstractMelririxWebView {
	public TidalUpgradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return "https://support.tidal.com/hc/en-us/articles/115003662825";
	}
}
