/*
 * Web view whose only customization is the page it loads, a URL taken from a string resource of
 * its context.
 */
package com.melririx.ui.view.datasource.upnp;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;

public class UpnpHelpView extends AbstractMelririxWebView {
	
	public UpnpHelpView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(ResourceIds.StringRes.url_upnp);
	}


}
