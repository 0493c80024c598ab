package com.melririx.ui.view.datasource.bralavio;

import android.content.DialogInterface;

import com.melririx.player.bralavio.BralaVioStation;

/**
 * The "delete" button of a custom station's dialog: removes the station from the favorites.
 */
class SourceAddListener implements DialogInterface.OnClickListener {

	final BralaVioSourceAdapter adapter;
	private final BralaVioStation station;

	SourceAddListener(BralaVioSourceAdapter adapter, BralaVioStation station) {
		this.adapter = adapter;
		this.station = station;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.dataSourceView.updateStation(station);
	}
}
