package com.melririx.ui.view.datasource.bralavio;

import android.app.ProgressDialog;

import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;

/**
 * Ends a successful directory login: the session is ready, the progress dialog goes and the radio
 * list loads.
 */
class BralaVioLoadCallback {

	private final ProgressDialog progressDialog;
	final BralaVioDataSourceView view;

	BralaVioLoadCallback(ProgressDialog progressDialog, BralaVioDataSourceView view) {
		this.progressDialog = progressDialog;
		this.view = view;
	}

	void onLoggedIn() {
		BralaVioDataSourceView.loginInProgress = true;
		BralaVioDataSourceView.sessionReady = true;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The list showed the initializing row until now; it loads again. The view's own
		// updateListView would reach its header, which is bound only at its first draw.
		GenericDataSourceAdapter adapter = view.getViewAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
