package com.melririx.ui.view.datasource.deezer;

import com.melririx.player.deezer.DeezerUser;
import com.melririx.ui.app.MainActivity;

/**
 * Thread that fetches the current Deezer user off the UI thread, then hands the result, null
 * included, to PremiumStatusUpdater on the UI thread.
 */
class PremiumStatusLoader extends Thread {
	final AbstractDeezerDataSourceView view;
	
	PremiumStatusLoader(AbstractDeezerDataSourceView view) {
		super();
		this.view=view;
	}
	
	@Override
	public void run() {
		final DeezerUser user = view.session.getCurrentUser();
		
		((MainActivity) view.getContext()).runOnUiThread(new PremiumStatusUpdater(this, user));
	}
}
