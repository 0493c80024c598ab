/*
 * Web view that loads the fixed Deezer premium offers page returned by getUrlToLoad, unlike
 * DeezerHelpView, which reads its address from resources.
 */
package com.melririx.ui.view.datasource.deezer;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class DeezerUpgradeView extends AbstractMelririxWebView
{
	public DeezerUpgradeView(Context context, AttributeSet attrs)
	{
  		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return "http://www.deezer.com/offers/premiumplus?app_id=YOUR_DEEZER_APP_ID";
	}
}
