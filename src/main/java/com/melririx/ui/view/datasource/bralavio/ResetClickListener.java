package com.melririx.ui.view.datasource.bralavio;

import android.view.View;

/**
 * The "add custom station" button: opens the station form with its example values.
 */
class ResetClickListener implements View.OnClickListener {

	final BralaVioDataSourceView view;

	ResetClickListener(BralaVioDataSourceView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.editStation(null);
	}
}
