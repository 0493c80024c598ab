/*
 * Handles clicks on the contact button: it marks the hosting MainActivity as resumed, then has the
 * button compose the feedback email. The context must be a MainActivity.
 */
package com.melririx.ui.view.feedback;

import android.content.Context;
import android.view.View;

import com.melririx.ui.app.MainActivity;

final class ContactButtonClickListener implements View.OnClickListener {
	final ContactMelririxButton button;
	private final Context context;
	
	ContactButtonClickListener(ContactMelririxButton button, Context context) {
		this.button = button;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		((MainActivity)context).markResumed();
		button.sendFeedbackEmail();
	}
}
