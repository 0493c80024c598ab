/*
 * Runnable that shows a progress dialog with the given string resource on its first run. Later
 * runs only replace the dialog's message.
 */
package com.melririx.ui.view.datasource._generic;

import android.app.ProgressDialog;

class ProgressDialogUpdater implements Runnable {
	final GenericDataSourceView view;

	private final int messageResId;

	ProgressDialogUpdater(GenericDataSourceView view, int messageResId) {
		this.view = view;
		this.messageResId = messageResId;
	}

	@Override
	public void run() {
		// The new dialog is stored back on the view, so this check chooses between creating and
		// updating.
		if (view.progressDialog == null) {
			view.progressDialog = ProgressDialog.show(view.getContext(), null, view.getResources().getString(messageResId));
		} else
			view.progressDialog.setMessage(view.getContext().getString(messageResId));
	}
}
