/*
 * Web view that loads the help page from a URL string resource. When bound to a dialog header, it
 * gives that header the help dialog's title and icon after the superclass binding.
 */
package com.melririx.ui.view.help;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;

/**
 * A web view which displays the help.
 */
public class HelpView extends AbstractMelririxWebView implements HeaderListener {

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(ResourceIds.StringRes.url_help);
	}
	@Override
	public void onHeaderBound(DialogHeader header) {
		super.onHeaderBound(header);
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_help), ResourceIds.DrawableRes.item_help);
	}
}
