/*
 * Sends a bug report by email when clicked. It builds a plain-text send intent with a fixed
 * subject, body text from a resource, and a recipient taken from the activity's source label or a
 * fixed fallback. The application log file is attached when it exists. The intent is started from
 * the hosting activity, which must be a MainActivity.
 */
package com.melririx.ui.view.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;

import java.io.File;

/**
 * The 'Report a problem' button of the application.
 */
public class ReportProblemButton extends Button {

	public ReportProblemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new ReportButtonClickListener(this, context));
	}

	final void sendBugReport() {
		File file = MainActivity.getLogFile();
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				
		emailIntent.setType("text/plain");
		
		final String recipient = ((MainActivity)getContext()).getSourceLabel(getClass());
		
		final String email = recipient != null ? recipient : "feedback@support.example";
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PLAYERAPP (Android) bug report");
		String text = getContext().getString(ResourceIds.StringRes.BugReportMail);
		// The log is attached as a file URI built from its absolute path only if it exists.
		// Otherwise an error is logged and the report is sent without an attachment.
		if(file != null && file.exists()) {
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+file.getAbsolutePath()));
		} else {
			Log.e("com.melririx.player.ui", "Log file '"+file+"' not found.");
		}

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				
		((Activity) getContext()).startActivity(emailIntent);
		
	}
}
