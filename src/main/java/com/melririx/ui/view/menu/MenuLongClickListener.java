/*
 * Long-click handler that opens the stage's first playback through the main activity's view
 * controller and vibrates.
 */
package com.melririx.ui.view.menu;

import android.view.View;

import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;

/**
 * Show the first playback on long press.
 */
class MenuLongClickListener implements View.OnLongClickListener {

	final MenuView menuView;

	private final Stage stage;

	MenuLongClickListener(MenuView menuView, Stage stage) {
		this.menuView = menuView;
		this.stage = stage;
	}

	@Override
	public boolean onLongClick(View v) {
		if (stage.getPlaybacks().size() > 0) {
			// Uses whichever element the playbacks iterator yields first. The casts require
			// Playback elements and a menu view whose context is a MainActivity.
			Playback playback = (Playback) stage.getPlaybacks().iterator().next();

			MainActivity activity = (MainActivity) menuView.getContext();
			activity.getViewController().showPlayback(playback, false);

			DeviceUtils.vibrate(menuView.getContext());
			return true;
		} else {
			// With no playbacks the long press is left unhandled, so the view does not report it
			// as consumed.
			return false;
		}
	}
}
