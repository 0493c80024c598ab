/*
 * When the sound logo finishes, clears the activity's player field and releases the player.
 */
package com.melririx.ui.app;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaStartThread owner;

	MediaCompletionListener(MediaStartThread thread) {
		owner = thread;
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Cleared before release, so the field no longer refers to the player once it is released.
		owner.activity.soundLogoPlayer = null;
		mp.release();
	}
}
