/*
 * UI-thread step after ArtworkFetchWithDefaultTask: sets the decoded bitmap, or the caller-chosen
 * default drawable when decoding gave null, then fades the artwork in.
 */
package com.melririx.ui.view.datasource.upnp;

import android.graphics.Bitmap;

import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtworkApplyWithDefaultTask implements Runnable {
	final ArtworkFetchWithDefaultTask fetchTask;
	private final MusicSourceEntry entry;
	private final long expectedCounter;
	private final Bitmap bitmap;
	private final int defaultArtworkResId;
	
	ArtworkApplyWithDefaultTask(ArtworkFetchWithDefaultTask fetchTask, MusicSourceEntry entry, long expectedCounter, Bitmap bitmap, int defaultArtworkResId) {
		this.fetchTask = fetchTask;
		this.entry = entry;
		this.expectedCounter = expectedCounter;
		this.bitmap = bitmap;
		this.defaultArtworkResId = defaultArtworkResId;
	}
	
	@Override
	public void run() {
		// A changed counter means the entry has moved on, so nothing is set or faded.
		if (entry.getCounter() == expectedCounter) {
			if (bitmap != null) {
				entry.setArtworkImage(bitmap);
			} else {
				entry.setArtworkImage(defaultArtworkResId);
			}
			entry.fadeInArtwork();
		}
	}
}
