package com.melririx.ui.view.datasource.upnp;

import android.graphics.Bitmap;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;

/**
 * Runs off the UI thread. It decodes one entry's artwork and hands the bitmap to the UI thread
 * only if the entry still has the counter value captured when the task was made.
 */
class ArtworkFetchTask implements Runnable {
	final UpnpSourceAdapter host;
	private final long expectedCounter;
	private final MusicSourceEntry entry;
	private final String logoUrl;
	
	ArtworkFetchTask(UpnpSourceAdapter host, long expectedCounter, MusicSourceEntry entry, String logoUrl) {
		this.host = host;
		this.expectedCounter = expectedCounter;
		this.entry = entry;
		this.logoUrl = logoUrl;
	}
	
	@Override
	public void run() {
		// A changed counter means the entry now shows other content, so the decode is skipped.
		if (expectedCounter == entry.getCounter()) {
			Bitmap bmp = BralaVioSourceAdapter.decodeArtwork(logoUrl, host.getContext());
			try {
				// wait until at least 500 ms have passed since lastRequestTime, plus a short pause
				long expectedDelay = 500;
				// host.lastRequestTime is read as a millisecond timestamp. If it was set 200 ms ago
				// the sleep is 350 ms; if 800 ms ago, 50 ms.
				long currentDelay = System.currentTimeMillis() - host.lastRequestTime;
				if (currentDelay < expectedDelay) {
					Thread.sleep(expectedDelay - currentDelay + 50);
				} else {
					Thread.sleep(50);
				}
			} catch (InterruptedException ex) {
			}
			// Checked again because the counter can change during the decode and the pause.
			if (entry.getCounter() == expectedCounter) {
				((MainActivity) host.getContext()).runOnUiThread(new ArtworkApplyTask(this, entry, expectedCounter, bmp));
			} 
		}
	}
}
