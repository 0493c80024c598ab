/*
 * Web view for the Tidal help page; its address is read from the url_tidal string resource rather
 * than written in the code.
 */
package com.melririx.ui.view.datasource.tidal;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds.StringRes;
import com.melririx.ui.view.AbstractMelririxWebView;

public class TidalHelpView extends AbstractMelririxWebView {
	public TidalHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(StringRes.url_tidal);
	}
}
