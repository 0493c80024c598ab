/*
 * Sends the neutral button of the drag hint dialog to MenuPresenter.showHelp, which opens the help
 * dialog.
 */
package com.melririx.ui.view.menu;

import android.content.DialogInterface;

class DragHintHelpListener implements DialogInterface.OnClickListener {

	final MenuPresenter presenter;

	DragHintHelpListener(MenuPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.presenter.showHelp();
	}

}
