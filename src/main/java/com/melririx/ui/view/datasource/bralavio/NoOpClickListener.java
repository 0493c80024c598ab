package com.melririx.ui.view.datasource.bralavio;

import android.content.DialogInterface;

/**
 * The "cancel" button of a custom station's dialog: only closes it.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {

	final BralaVioSourceAdapter adapter;

	NoOpClickListener(BralaVioSourceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
