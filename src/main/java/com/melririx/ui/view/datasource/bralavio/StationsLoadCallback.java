package com.melririx.ui.view.datasource.bralavio;

import android.os.Bundle;

import com.android.bralavio.model.BaseModel;
import com.android.vtuner.tasks.PageLoadTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fills the adapter's results with the pages of one list load, sorted, as long as no newer load
 * has begun. The pages come one after another; each shows with the ones before it.
 */
class StationsLoadCallback implements PageLoadTask.Callback {

	private static final Logger LOG = LoggerFactory.getLogger(StationsLoadCallback.class);

	final BralaVioSourceAdapter adapter;
	private final long generation;
	private final String search;
	/** The items of the pages so far, as loaded: sorting wraps folders, so it starts from these. */
	private final List<Object> loaded = new ArrayList<Object>();

	StationsLoadCallback(BralaVioSourceAdapter adapter, long generation, String search) {
		this.adapter = adapter;
		this.generation = generation;
		this.search = search;
	}

	@Override
	public void onResult(List<BaseModel> result, String source, boolean firstpage, JSONObject metadata, Bundle extra) {
		if (generation == adapter.searchGeneration) {
			loaded.addAll(result);
			synchronized (adapter.results) {
				adapter.results.clear();
				adapter.results.addAll(loaded);
				adapter.sortResults();
			}
			adapter.notifyOnUiThread();
		}
	}

	@Override
	public void onError(Throwable throwable, String source, boolean firstpage, Bundle extra) {
		LOG.warn("Loading the radio list for '" + search + "' failed", throwable);
		if (generation == adapter.searchGeneration) {
			synchronized (adapter.results) {
				adapter.results.remove(adapter.searchItem);
			}
			adapter.notifyOnUiThread();
		}
	}
}
