/*
 * Handles the favorite menu choice for one station and always notifies the adapter afterwards so
 * the list redraws. Removal is handed to the adapter, while moves swap the station with a
 * neighbour in the favorites list.
 */
package com.melririx.ui.view.datasource.bralavio;

import android.content.DialogInterface;

import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;

import java.util.Collections;
import java.util.List;

/**
 * The favorite menu: item 0 removes the station, 1 moves it up and 2 down in its favorites list
 * (the global one when isGlobal).
 */
class MoveItemClickListener implements DialogInterface.OnClickListener {

	final BralaVioSourceAdapter adapter;
	private final boolean isGlobal;
	private final BralaVioFavoriteStation station;

	MoveItemClickListener(BralaVioSourceAdapter adapter, boolean isGlobal, BralaVioFavoriteStation station) {
		this.adapter = adapter;
		this.isGlobal = isGlobal;
		this.station = station;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			adapter.updateFavorite(isGlobal, station);
		} else {
			BralaVioDataSource source = adapter.dataSourceView.getSourceModel();
			if (isGlobal) {
				source = source.getLinkedDataSource();
			}
			List<BralaVioFavoriteStation> favorites = source.getFavorites();
			int index = favorites.indexOf(station);
			// A which of 1 targets the previous slot and any other non-zero value the next. For
			// example, index 0 moving up gives target -1, so nothing is swapped; a station not in
			// the list gives index -1 and is skipped.
			int target = which == 1 ? index - 1 : index + 1;
			if (index > -1 && target > -1 && target < favorites.size()) {
				Collections.swap(favorites, index, target);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
