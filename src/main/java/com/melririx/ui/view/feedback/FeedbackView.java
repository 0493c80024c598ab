/*
 * Web view that loads the feedback page from a URL string resource. When bound to a dialog header,
 * it gives that header the feedback dialog's title and icon.
 */
package com.melririx.ui.view.feedback;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;

/**
 * A web view which displays the feedback.
 */
public class FeedbackView extends AbstractMelririxWebView implements HeaderListener {

	private boolean enabled = true;
	
	public FeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrlToLoad() {
		return getContext().getResources().getString(ResourceIds.StringRes.url_feedback);
	}

	@Override
	public void onHeaderBound(DialogHeader header) {
		// The superclass binding runs first, then this view sets its own title and icon on the
		// header.
		super.onHeaderBound(header);
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_feedback), ResourceIds.DrawableRes.item_feedback);
	}
}
