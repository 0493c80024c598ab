/*
 * Background thread that stores the session's availability in the view's serviceAvailable flag.
 */
package com.melririx.ui.view.datasource.tidal;

class AuthStatusThread extends Thread {
	final AbstractTidalDataSourceView view;

	AuthStatusThread(AbstractTidalDataSourceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.serviceAvailable = view.session.isAvailable();
	}
}
