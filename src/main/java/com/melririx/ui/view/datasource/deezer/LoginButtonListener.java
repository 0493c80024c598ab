/*
 * Account button handler that toggles login. When authenticated it logs off and refreshes both
 * buttons; otherwise it pushes the login dialog.
 */
package com.melririx.ui.view.datasource.deezer;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
	final AbstractDeezerDataSourceView view;
	
	LoginButtonListener(AbstractDeezerDataSourceView view) {
		this.view=view;
	}
	
	@Override
	public void onClick(View v) {
		if (view.session.isAuthenticated()) {
			view.session.logOff();
			// Logging off is followed directly by a UI refresh, since no auth callback is involved
			// on this path.
			view.refreshAccountUi();
		} else {
			view.showLoginDialog();
		}
	}

}
