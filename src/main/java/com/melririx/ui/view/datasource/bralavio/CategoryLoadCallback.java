/*
 * Fills an opened folder's node when its page load ends. On success the searching placeholder is
 * replaced by the loaded stations, folders and shows, in their order, and other item types are
 * dropped; on error only the placeholder is removed. Both paths edit the children under the lock
 * on adapter.results, then ask the adapter to refresh on the UI thread.
 */
package com.melririx.ui.view.datasource.bralavio;

import android.os.Bundle;

import com.android.bralavio.model.BaseModel;
import com.android.bralavio.model.DirectoryItem;
import com.android.bralavio.model.ShowOnDemandItem;
import com.android.bralavio.model.StationItem;
import com.android.vtuner.tasks.PageLoadTask;

import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Puts the loaded entries of an opened folder that the list shows (stations, folders, shows)
 * under its node, in place of the searching placeholder.
 */
class CategoryLoadCallback implements PageLoadTask.Callback {

	private static final Logger LOG = LoggerFactory.getLogger(CategoryLoadCallback.class);

	final BralaVioSourceAdapter adapter;
	private final ItemNode node;

	CategoryLoadCallback(BralaVioSourceAdapter adapter, ItemNode node) {
		this.adapter = adapter;
		this.node = node;
	}

	@Override
	public void onResult(List<BaseModel> result, String source, boolean firstpage, JSONObject metadata, Bundle extra) {
		// The lock on adapter.results keeps this edit whole for other code that locks the same
		// object.
		synchronized (adapter.results) {
			node.getChildren().remove(adapter.searchItem);
			for (BaseModel item : result) {
				if (item instanceof StationItem || item instanceof DirectoryItem || item instanceof ShowOnDemandItem) {
					node.getChildren().add(item);
				}
			}
		}
		adapter.notifyOnUiThread();
	}

	@Override
	public void onError(Throwable throwable, String source, boolean firstpage, Bundle extra) {
		LOG.warn("Loading the folder " + node.getItem().getTitle() + " failed", throwable);
		synchronized (adapter.results) {
			node.getChildren().remove(adapter.searchItem);
		}
		adapter.notifyOnUiThread();
	}
}
