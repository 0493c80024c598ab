/*
 * Sends feedback by email when clicked, through its listener. It builds a plain-text ACTION_SEND
 * intent with a fixed subject and a body from a string resource, then starts it from the hosting
 * activity.
 */
package com.melririx.ui.view.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;

/**
 * The contact button of the application.
 */
public class ContactMelririxButton extends Button {

	public ContactMelririxButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new ContactButtonClickListener(this, context));
	}

	final void sendFeedbackEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				
		emailIntent.setType("text/plain");
		
		// The recipient is the activity's source label for this class, with a fixed fallback
		// address when that label is null. The context must be a MainActivity.
		final String recipient = ((MainActivity)getContext()).getSourceLabel(getClass());
		
		final String email = recipient != null ? recipient : "feedback@support.example";
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PLAYERAPP (Android) feedback");
		
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getContext().getString(ResourceIds.StringRes.FbMail));
				
		((Activity) getContext()).startActivity(emailIntent);
	}


}
