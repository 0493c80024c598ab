package com.melririx.ui.view.datasource.bralavio;

import android.app.Activity;
import android.graphics.Bitmap;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.MusicSourceEntry;

/**
 * Loads a station logo for one list row and shows it on the UI thread, or the radio icon when it
 * cannot be read. The row's counter ties the result to the binding that asked for it.
 */
class ArtworkFetchRunnable implements Runnable {

	final BralaVioSourceAdapter adapter;
	private final long expectedCounter;
	private final MusicSourceEntry entry;
	private final String url;

	ArtworkFetchRunnable(BralaVioSourceAdapter adapter, long expectedCounter, MusicSourceEntry entry, String url) {
		this.adapter = adapter;
		this.expectedCounter = expectedCounter;
		this.entry = entry;
		this.url = url;
	}

	@Override
	public void run() {
		if (adapter.isLoadable()) {
			adapter.waitForScrollIdle();
		}
		if (expectedCounter != entry.getCounter()) {
			return;
		}
		final Bitmap bitmap = BralaVioSourceAdapter.decodeArtwork(url, adapter.getContext());
		try {
			// at least 500 ms after lastUpdateTime, plus a short pause
			long delay = System.currentTimeMillis() - adapter.lastUpdateTime;
			Thread.sleep(delay < 500 ? 500 - delay + 50 : 50);
		} catch (InterruptedException e) {
		}
		if (expectedCounter == entry.getCounter()) {
			((Activity) adapter.getContext()).runOnUiThread(() -> {
				// The row may have been bound to another item meanwhile.
				if (expectedCounter == entry.getCounter()) {
					if (bitmap != null) {
						entry.setArtworkImage(bitmap);
					} else {
						entry.setArtworkImage(ResourceIds.DrawableRes.item_radio);
					}
					entry.fadeInArtwork();
				}
			});
		}
	}
}
