/*
 * Tracks which playbacks on a stage are playing and, from that set, marks the media session
 * exclusive and disables the level monitor when at most one device plays. The constructor seeds
 * the set from the stage's current states, applies the result, and then listens to the stage. Add,
 * remove and state events update the set under its lock and reapply the result; exclusiveDevice
 * events only reapply it.
 */
package com.melririx.ui.app;

import app.model.ModelEvent;
import app.model.ModelListener;

import com.melririx.player.stage.StageController;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.ui.visualizer.LevelMonitor;

import java.util.Collection;
import java.util.HashSet;

public class ExclusiveDeviceTracker implements ModelListener {

	/**
	 * Guarded by its own monitor in every method that runs after the listener is registered.
	 */
	private Collection<Playback> playingPlaybacks;
	
	private StageController stageController;
	private LevelMonitor levelMonitor;
	private Stage stage;
	
	public ExclusiveDeviceTracker(StageController stageController, LevelMonitor levelMonitor, Stage stage) {
		this.stageController = stageController;
		this.levelMonitor = levelMonitor;
		this.stage = stage;
		
		init();
	}
	
	private void init() {
		//Track for single device playback
		playingPlaybacks = new HashSet<Playback>();
		
		for (Playback playback: stage.getPlaybacks()) {
			if (playback.getState() == PlaybackState.PLAYING) {
				playingPlaybacks.add(playback);
			}
		}
		// The set is filled and applied before addListener, so events only arrive once the set
		// exists.
		updateExclusiveState();
		stage.addListener(this);
	}
	
	private void updateExclusiveState() {
		boolean onlyOneDevice = hasSingleDevice();
		stageController.getMediaSession().setExclusive(onlyOneDevice);
		// The level monitor is optional; null skips it.
		if (levelMonitor != null) {
			levelMonitor.setDisabled(onlyOneDevice);
		}
	}

	private boolean hasSingleDevice() {
		synchronized (playingPlaybacks) {
			// True when none are playing, or one is playing with no exclusive device. One playing
			// with an exclusive device, or two or more playing, gives false.
			return playingPlaybacks.size() <= 1 && !(playingPlaybacks.size() == 1 && playingPlaybacks.iterator().next().getExclusiveDevice() != null);
		}
	}
	
	/* (non-Javadoc)
	 * @see app.model.ModelListener#onAdded(app.model.ModelEvent)
	 */
	@Override
	public void onAdded(ModelEvent event) {
		if (event.getSource() instanceof Playback) {
			Playback playback = (Playback)event.getSource();
			if (playback.getState() == PlaybackState.PLAYING) {
				synchronized (playingPlaybacks) {
					playingPlaybacks.add(playback);
				}
				updateExclusiveState();
			}
		}
		// Also runs the state-event handling, so a playing add may pass through both paths; the
		// set ignores the duplicate.
		handleStateChange(event);
	}

	/* (non-Javadoc)
	 * @see app.model.ModelListener#onRemoved(app.model.ModelEvent)
	 */
	@Override
	public void onRemoved(ModelEvent event) {
		if (event.getSource() instanceof Playback) {
			synchronized (playingPlaybacks) {
				// Removes the event source whether or not it was playing; removing an absent entry
				// changes nothing.
				playingPlaybacks.remove(event.getSource());
			}
			updateExclusiveState();
		}
		handleStateChange(event);
	}

	/* (non-Javadoc)
	 * @see app.model.ModelListener#onChanged(app.model.ModelEvent)
	 */
	@Override
	public void onChanged(ModelEvent event) {
		handleStateChange(event);
	}

	private void handleStateChange(ModelEvent event) {
		if (event.getTarget() instanceof Playback && event.getName() == "state") {
			Playback playback = (Playback)event.getTarget();
			synchronized (playingPlaybacks) {
				if (playback.getState() == PlaybackState.PLAYING) {
					playingPlaybacks.add(playback);
				} else {
					playingPlaybacks.remove(playback);
				}
			}
			updateExclusiveState();
		}
		if (event.getName() == "exclusiveDevice") {
			updateExclusiveState();
		}
	}

}
