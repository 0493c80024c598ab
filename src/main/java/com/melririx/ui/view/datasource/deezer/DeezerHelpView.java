/*
 * Web view that loads the page whose address is stored in the url_deezer string resource. It is
 * shown as the help panel above the account buttons.
 */
package com.melririx.ui.view.datasource.deezer;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;

public class DeezerHelpView extends AbstractMelririxWebView
{
	public DeezerHelpView(Context context, AttributeSet attrs)
	{
  		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(ResourceIds.StringRes.url_deezer);
	}
}
