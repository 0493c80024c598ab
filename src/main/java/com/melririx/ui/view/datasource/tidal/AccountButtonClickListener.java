/*
 * Click handler for the login button: with a logged-in session it logs off on a LogoutThread and
 * at once resets the tabs to help, otherwise it opens the login dialog.
 */
package com.melririx.ui.view.datasource.tidal;

import android.view.View;

import com.melririx.player.ui.resources.ResourceIds.StringRes;

class AccountButtonClickListener implements View.OnClickListener {
	final AbstractTidalDataSourceView view;

	AccountButtonClickListener(final AbstractTidalDataSourceView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.session.isAuthenticated()) {
			// Logoff runs off the UI thread, and the UI steps below do not wait for it to finish.
			LogoutThread thread = new LogoutThread(this);
			thread.start();

			view.clearStack();
			// The editorial tab is swapped for the help tab, which is then selected and loaded.
			view.getTabBar().replaceTab(StringRes.TidalEditorialAndFriends, StringRes.TidalHelp);
			view.selectTabAndLoad(StringRes.TidalHelp);
			view.onLoginStateChanged();
		} else {
			view.showLoginDialog();
		}
	}
}
