/*
 * Handles clicks on the report button: it marks the hosting MainActivity as resumed, then has the
 * button compose the bug report email. The context must be a MainActivity.
 */
package com.melririx.ui.view.feedback;

import android.content.Context;
import android.view.View;

import com.melririx.ui.app.MainActivity;

final class ReportButtonClickListener implements View.OnClickListener {
	
	final ReportProblemButton button;
	private final Context context;
	
	ReportButtonClickListener(ReportProblemButton button, Context context) {
		this.button = button;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		((MainActivity)context).markResumed();
		button.sendBugReport();
	}
}
