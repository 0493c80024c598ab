/*
 * Dialog view for starting AirPlay. Once the header is bound it builds a device-name field and a
 * Start button, whose listener plays an AirPlay entry through this view's selection manager. The
 * location, stage, exclusive device and existing playback arrive through setters and are read only
 * when Start is clicked. The stage is needed earlier, in onHeaderBound, to look up the configured
 * display name. The list-related selection callbacks do nothing here.
 */
package com.melririx.ui.view.datasource.airplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;
import com.melririx.ui.view.datasource.SelectionDelegate;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.stage.StageAttachable;

import java.util.Collection;

public class AirPlayDataSourceView extends LinearLayout implements SelectionDelegate, StageAttachable, HeaderListener {
	/**
	 * Package-visible so that StartPlaybackListener can read these fields at click time. selection
	 * stays null until onHeaderBound runs.
	 */
	SelectionManager selection;

	ConfigurationNode location;

	Stage stage;

	DeviceInArea exclusive;

	Playback existingPlayback;

	public AirPlayDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onHeaderBound(DialogHeader header) {
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_airplay), ResourceIds.DrawableRes.item_airplay);

		this.selection = new SelectionManager();
		// Registers this view as the delegate, so the manager calls back into the no-op list
		// methods below.
		selection.setDelegate(this);

		final EditText txtDeviceName = new EditText(getContext());
		// setStage must be called before the header is bound, and the stage root must be an
		// AirSuiteModel or this cast fails.
		AirSuiteModel rootModel = (AirSuiteModel) stage.getRoot();
		RemoteConfig config = rootModel.getConfiguration().getRemoteMelririxConfig();
		// Falls back to a fixed name when there is no remote config or display name. In either
		// case the text starts with a space.
		if (config != null && config.getAndroidDisplayName() != null)
			txtDeviceName.setText(" " + config.getAndroidDisplayName());
		else
			txtDeviceName.setText(" " + "Acme Audio");
		LinearLayout.LayoutParams plp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		plp1.topMargin = 50;
		addView(txtDeviceName, plp1);

		Button button = new Button(getContext());
		button.setText("Start");
		LinearLayout.LayoutParams plp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		plp2.topMargin = 10;
		addView(button, plp2);
		// The listener keeps the text field, so it reads whatever the user has typed at the moment
		// of the click.
		button.setOnClickListener(new StartPlaybackListener(this, txtDeviceName));
	}

	@Override
	public void setLocation(ConfigurationNode location) {
		this.location = location;
	}

	@Override
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public void setExclusiveForDevice(DeviceInArea exclusive) {
		this.exclusive = exclusive;

	}

	public void onSelectAllChanged(boolean checked) {

	}

	@Override
	public void updateListView(boolean updateScreen) {
	}

	@Override
	public boolean isSameItem(Object itemLeft, Object itemRight) {
		// Identity comparison: two items count as the same only if they are the same object.
		return itemLeft == itemRight;
	}

	@Override
	public void setExistingPlayback(Playback playback) {
		this.existingPlayback = playback;
	}

	@Override
	public Collection<Object> getAllVisibleEntriesToPlayIfNoneSelected() {
		// This view never supplies a fallback list of entries to play.
		return null;
	}

	@Override
	public AbstractPlaylistEntry getEntry(Object item) {
		// Items are expected to be AirPlayEntry objects, and anything else fails this cast.
		return (AirPlayEntry) item;
	}

}
