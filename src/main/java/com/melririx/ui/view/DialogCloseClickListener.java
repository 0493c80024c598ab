/*
 * Forwards clicks to the button's closeDialog, using the context captured at construction rather
 * than the clicked view's.
 */
package com.melririx.ui.view;

import android.content.Context;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

	final DialogCloseButton button;
	private final Context context;

	DialogCloseClickListener(DialogCloseButton button, Context context) {
		this.button = button;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		button.closeDialog(context);
	}

}
