/*
 * Applies a fetched artwork bitmap to a list entry on the UI thread, where ArtworkFetchTask posts
 * it through runOnUiThread.
 */
package com.melririx.ui.view.datasource.upnp;

import android.graphics.Bitmap;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtworkApplyTask implements Runnable {
	final ArtworkFetchTask fetchTask;
	private final MusicSourceEntry entry;
	private final long expectedCounter;
	private final Bitmap bitmap;
	
	ArtworkApplyTask(ArtworkFetchTask fetchTask, MusicSourceEntry entry, long expectedCounter, Bitmap bitmap) {
		this.fetchTask = fetchTask;
		this.entry = entry;
		this.expectedCounter = expectedCounter;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		// Drops the result if the entry's counter changed after the fetch started. A null bitmap
		// falls back to the item_upnp drawable.
		if (entry.getCounter() == expectedCounter) {
			if (bitmap != null) {
				entry.setArtworkImage(bitmap);
			} else {
				entry.setArtworkImage(ResourceIds.DrawableRes.item_upnp);
			}
			entry.fadeInArtwork();
		}
	}
}
