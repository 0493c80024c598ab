package com.melririx.ui.view.datasource.bralavio;

import com.android.vtuner.tasks.PageLoadTask;
import com.melririx.player.ui.resources.ResourceIds;

/**
 * Starts the load of a radio tab's list: countries from the stream list, genres from the category
 * list, and stations from the current folder, the local list or a search.
 */
class LoadThread extends Thread {

	final BralaVioSourceAdapter adapter;
	private final int tab;
	private final String search;
	private final PageLoadTask.Callback callback;

	LoadThread(BralaVioSourceAdapter adapter, int tab, String search, PageLoadTask.Callback callback) {
		this.adapter = adapter;
		this.tab = tab;
		this.search = search;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (tab == ResourceIds.StringRes.RadioCountries) {
			adapter.fetchStreamList(search, callback);
		} else if (tab == ResourceIds.StringRes.RadioGenres) {
			adapter.fetchCategoryList(search, callback);
		} else {
			adapter.fetchSearchItems(search, callback);
		}
	}
}
