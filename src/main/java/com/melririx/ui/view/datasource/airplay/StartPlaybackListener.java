/*
 * Click handler for the AirPlay Start button. It creates an AirPlay entry named after the text
 * field, adds the entry to the view's selection, and plays it with the view's current location,
 * stage, device and playback. It then hides the keyboard, vibrates and closes the dialog through
 * the main activity's view controller.
 */
package com.melririx.ui.view.datasource.airplay;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;

class StartPlaybackListener implements View.OnClickListener {
	final AirPlayDataSourceView view;

	private final EditText deviceName;

	StartPlaybackListener(AirPlayDataSourceView view, EditText deviceName) {
		this.view = view;
		this.deviceName = deviceName;
	}

	@Override
	public void onClick(View v) {
		AirPlayEntry entry = PlaylistBinder.createAirPlayEntry(null);
		// The name keeps the leading space the view inserted unless the user removed it.
		entry.setName(deviceName.getText().toString());
		view.selection.add(entry);
		view.selection.playSelection(view.location, view.stage, view.exclusive, view.existingPlayback);

		InputMethodManager mgr = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(deviceName.getWindowToken(), 0);

		DeviceUtils.vibrate(view.getContext());

		((MainActivity) view.getContext()).getViewController().hide(false);
	}
}
