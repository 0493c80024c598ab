package com.melririx.ui.view.datasource.upnp;

import android.graphics.Bitmap;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;

/**
 * Same flow as ArtworkFetchTask, except that the fallback image for a failed decode is the
 * resource id passed in rather than a fixed drawable.
 */
class ArtworkFetchWithDefaultTask implements Runnable {
	final UpnpSourceAdapter host;
	private final long expectedCounter;
	private final MusicSourceEntry entry;
	private final String logoUrl;
	private final int defaultArtworkResId;
	
	ArtworkFetchWithDefaultTask(UpnpSourceAdapter host, long expectedCounter, MusicSourceEntry entry, String logoUrl, int defaultArtworkResId) {
		this.host = host;
		this.expectedCounter = expectedCounter;
		this.entry = entry;
		this.logoUrl = logoUrl;
		this.defaultArtworkResId = defaultArtworkResId;
	}
	
	@Override
	public void run() {
		// If the host loads on its own threads, this waits until scrolling has stopped.
		if (host.isLoadable()) {
			host.waitForScrollIdle();
		}
		if (expectedCounter == entry.getCounter()) {
			Bitmap bmp = BralaVioSourceAdapter.decodeArtwork(logoUrl, host.getContext());
			try {
				// wait until at least 500 ms have passed since lastRequestTime, plus a short pause
				long expectedDelay = 500;
				// Example: lastRequestTime set 200 ms ago gives a 350 ms sleep, 800 ms ago gives 50
				// ms. An interrupt only shortens the pause.
				long currentDelay = System.currentTimeMillis() - host.lastRequestTime;
				if (currentDelay < expectedDelay) {
					Thread.sleep(expectedDelay - currentDelay + 50);
				} else {
					Thread.sleep(50);
				}
			} catch (InterruptedException ex) {
			}
			// Checked again because the entry may have been reused during the decode and the
			// pause.
			if (entry.getCounter() == expectedCounter) {
				((MainActivity) host.getContext()).runOnUiThread(new ArtworkApplyWithDefaultTask(this, entry, expectedCounter, bmp, defaultArtworkResId));
			} 
		}
	}
}
