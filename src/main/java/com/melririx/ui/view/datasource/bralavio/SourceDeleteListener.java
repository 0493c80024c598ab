package com.melririx.ui.view.datasource.bralavio;

import android.content.DialogInterface;

import com.melririx.player.bralavio.BralaVioStation;

/**
 * The "edit" button of a custom station's dialog: opens the station form.
 */
class SourceDeleteListener implements DialogInterface.OnClickListener {

	final BralaVioSourceAdapter adapter;
	private final BralaVioStation station;

	SourceDeleteListener(BralaVioSourceAdapter adapter, BralaVioStation station) {
		this.adapter = adapter;
		this.station = station;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.dataSourceView.editStation(station);
	}
}
