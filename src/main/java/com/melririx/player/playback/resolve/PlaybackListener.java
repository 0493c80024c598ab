/*
 * Ties one playlist entry to one audio source. Calling start registers this listener on the source
 * and asks it to prepare, and the source's callbacks then drive the player's state, position and
 * the entry's flags. Play and pause happen in two phases: a callback sets REQUEST_PLAY or
 * REQUEST_PAUSE, then a new thread waits two seconds and commits PLAYING or PAUSED only if that
 * request is still the state. End of file, failure and disposal all end in finish, which clears
 * the wait flag, notifies the volume processor and unregisters the listener. When playback starts,
 * the navigator's next entry is prepared ahead of time.
 */
package com.melririx.player.playback.resolve;

import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.AudioSourceListener;
import com.melririx.util2.Checks;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.PreparationState;
import com.melririx.player.stage.StageComponents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Playback listener registers on a source and is
 * attached to a specific playlist entry.
 * 
 */
public class PlaybackListener implements AudioSourceListener {
	
	private static final Logger log = LoggerFactory.getLogger(PlaybackListener.class);
	
	private Playback player;
	private SourceChannel engine;
	private AudioSource source;
	private AbstractPlaylistEntry entry;

	private StageComponents queue;
	

	/**
	 * Each argument goes through Checks.requireNotNull before it is stored; nothing is registered
	 * until start is called.
	 */
	public PlaybackListener(Playback player, AbstractPlaylistEntry entry, AudioSource source, SourceChannel engine, StageComponents queue) {

		Checks.requireNotNull(player);
		Checks.requireNotNull(entry);
		Checks.requireNotNull(source);
		Checks.requireNotNull(engine);
		Checks.requireNotNull(queue);

		this.player = player;
		this.entry = entry;
		this.source = source;
		this.engine = engine;
		this.queue = queue;
		
	}

	/**
	 * The listener is added before prepare so that callbacks fired during preparation reach it.
	 */
	public void start() {
		source.addListener(this);
		source.prepare();
	}


	/**
	 * The source entered the preparing state.
	 */
	@Override
	public void onPreparing(AudioSource source) {
		// update state
		entry.setPreparationState(PreparationState.PREPARING);
		// Clears the player's wait-for-new-data flag if it is set; the same helper runs on pause
		// and on finish.
		pausePlayer();
	}


	/**
	 * Set once onReady has run and never reset, so onProgressChanged ignores progress from a
	 * source that is still preparing.
	 */
	private boolean ready;

	/**
	 * The source was prepared and is ready to be played.
	 */
	@Override
	public void onReady(AudioSource source) {
		// update state
		entry.setPreparationState(PreparationState.READY);

		/*
		 * Seek to the current play position if possible
		 */

		if (source.isSeekable())
			source.seek((float)player.getPlayPositionValue());

		// The seek to the stored position (cast to float) comes before startPlayback, and ready is
		// set only afterwards, so progress reported before this point cannot overwrite that
		// position.
		player.startPlayback();
		ready = true;
	}

	@Override
	public void onPlaying(AudioSource source) {
		player.setCanSeek(this.source.isSeekable());

		// Any state other than PLAYING becomes REQUEST_PLAY; the delayed task promotes it to
		// PLAYING only if no pause request has replaced it in the two seconds.
		if (player.getState() != PlaybackState.PLAYING)
			player.setState(PlaybackState.REQUEST_PLAY);

		runAsync(new DelayedPlayTask(this));
		updateQueue();

		// With ignoreMode false an aggregate current item is returned by the navigator and
		// prepared again; a null result prepares nothing.
		playNext();
	}


	/**
	 * The source was paused.
	 */
	@Override
	public void onPaused(AudioSource source) {
		// REQUEST_PAUSE is set now; PAUSED and a cleared actual item follow two seconds later, and
		// only if the state is still REQUEST_PAUSE.
		player.setState(PlaybackState.REQUEST_PAUSE);
		
		// mark as paused after a delay
		runAsync(new DelayedStopTask(this));
		
		pausePlayer();
	}


	/**
	 * The end of the source is reached. The end of file is reached.
	 */
	@Override
	public void onEndOfFile(AudioSource source) {
		// go to beginning
		player.setPlayPosition(0.0);
		// Position is rewound to 0.0 and playback released, but unlike onFailed the entry stays
		// available.
		player.releasePlayback();
		
		finish();
	}


	/**
	 * The source failed.
	 */
	@Override
	public void onFailed(AudioSource source) {
		// go to beginning
		player.setPlayPosition(0.0);
		// Marks the entry unavailable, which makes PlaylistNavigator skip it, then releases
		// playback.
		stopAndClear();
		
		finish();
	}
	

	@Override
	public void onDisposed(AudioSource source) {
		// Disposal only unregisters and notifies; state and position are left unchanged.
		finish();
	}
	

	@Override
	public void onProgressChanged(AudioSource source, float progress) {
		// Dropped until onReady has seeked and started playback.
		if (ready)
			player.setPlayPosition(progress);
	}


	@Override
	public void onUpdatingChanged(AudioSource source, boolean updating) {
		// Writes only when the value differs from the player's current flag.
		if (updating != player.isWaitForNewData())
			player.setWaitForNewData(updating);
	}
	
	

	private void runAsync(Runnable task) {
		// Each call starts a new thread, so delayed tasks run alongside later callbacks; this is
		// why they re-check the state after sleeping.
		new Thread(task).start ();
	}

	
	private void pausePlayer() {
		if (player.isWaitForNewData())
			player.setWaitForNewData(false);
	}


	/**
	 * Removing the listener comes last, after the volume processor has been told about the change.
	 */
	private void finish() {
		pausePlayer();
		updateQueue();
		
		if (source != null)
			source.removeListener(this);
	}


	/**
	 * Sleeps two seconds, then sets this entry as the actual item whatever the state, and turns
	 * REQUEST_PLAY into PLAYING. An interrupted sleep is logged and the step goes on.
	 */
	final void playDelayed() {
		
		try {
			Thread.sleep(2000);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}
		
		player.setActualItem(entry);
		if (player.getState() == PlaybackState.REQUEST_PLAY)
			player.setState(PlaybackState.PLAYING);
	}

	/**
	 * Does nothing if a play request or other state replaced REQUEST_PAUSE during the wait, so a
	 * quick resume cancels the pause.
	 */
	final void stopDelayed() {
		
		try {
			Thread.sleep(2000);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}

		if (player.getState() == PlaybackState.REQUEST_PAUSE) {
			player.setActualItem((AbstractPlaylistEntry)null);
			player.setState(PlaybackState.PAUSED);
			pausePlayer();
		}
	}


	/**
	 * Called after play, after the delayed stop and on finish, each time passing the player to the
	 * stage's volume processor.
	 */
	final void updateQueue() {
		queue.getVolumeProcessor().onItemChanged(player);
	}
	

	private void stopAndClear() {		
		markFailed();
		player.releasePlayback();
	}
	
	
	private void markFailed() {
		entry.setUnavailable(true);
	}
	
	
	private void playNext() {
		AbstractPlaylistEntry entry = new PlaylistNavigator(player, false).next();
		if (entry != null)
			entry.prepare();
	}

}
