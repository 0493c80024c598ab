/*
 * Serves as the OK-button listener of the drag hint dialog that MenuPresenter.handleClick shows;
 * its click handler does nothing.
 */
package com.melririx.ui.view.menu;

import android.content.DialogInterface;

class DragHintCancelListener implements DialogInterface.OnClickListener {

	final MenuPresenter presenter;

	DragHintCancelListener(MenuPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
