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

/**
 * Tracks playing Playbacks and switches single-device mode on the media session and the level
 * monitor.
 */
public class ExclusiveDeviceTracker implements ModelListener {

	private Collection<Playback> connectedDevices;
	
	private StageController deviceSource;
	private LevelMonitor listener;
	private Stage deviceRegistry;
	
	public ExclusiveDeviceTracker(StageController deviceSource2, LevelMonitor listener, Stage deviceManager) {
		this.deviceSource = deviceSource2;
		this.listener = listener;
		deviceRegistry = deviceManager;
		
		// init registers this as a listener, so the tracker is live once constructed.
		init();
	}
	
	private void init() {
		//Track for single device playback
		connectedDevices = new HashSet<Playback>();
		
		// Seeds the set from Playbacks that are already playing, then computes the state once
		// before listening.
		for (Playback device: deviceRegistry.getPlaybacks()) {
			if (device.getState() == PlaybackState.PLAYING) {
				connectedDevices.add(device);
			}
		}
		updateExclusiveState();
		deviceRegistry.addListener(this);
	}
	
	private void updateExclusiveState() {
		boolean onlyOneDevice = hasSingleDevice();
		deviceSource.getMediaSession().setExclusive(onlyOneDevice);
		if (listener != null) {
			// The level monitor is disabled exactly when single-device mode holds.
			listener.setDisabled(onlyOneDevice);
		}
	}

	private boolean hasSingleDevice() {
		// Outside init, every access to the set goes through this lock.
		synchronized (connectedDevices) {
			// True for zero devices, or for one device without an exclusive device; one device
			// with an exclusive device, or two devices, gives false.
			return connectedDevices.size() <= 1 && !(connectedDevices.size() == 1 && connectedDevices.iterator().next().getExclusiveDevice() != null);
		}
	}
	
	/* (non-Javadoc)
	 * @see app.model.ModelListener#onAdded(app.model.ModelEvent)
	 */
	@Override
	public void onAdded(ModelEvent event) {
		if (event.getSource() instanceof Playback) {
			Playback device = (Playback)event.getSource();
			if (device.getState() == PlaybackState.PLAYING) {
				synchronized (connectedDevices) {
					connectedDevices.add(device);
				}
				// updateExclusiveState runs outside the lock.
				updateExclusiveState();
			}
		}
		// Added events also pass through the state check below.
		handleStateChange(event);
	}

	/* (non-Javadoc)
	 * @see app.model.ModelListener#onRemoved(app.model.ModelEvent)
	 */
	@Override
	public void onRemoved(ModelEvent event) {
		if (event.getSource() instanceof Playback) {
			synchronized (connectedDevices) {
				// Removing a Playback that was never tracked changes nothing.
				connectedDevices.remove(event.getSource());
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
		// Any state other than PLAYING drops the device; the set ignores repeated adds.
		if (event.getTarget() instanceof Playback && event.getName() == "state") {
			Playback device = (Playback)event.getTarget();
			synchronized (connectedDevices) {
				if (device.getState() == PlaybackState.PLAYING) {
					connectedDevices.add(device);
				} else {
					connectedDevices.remove(device);
				}
			}
			updateExclusiveState();
		}
		// An exclusiveDevice change can flip the result for a single playing device.
		if (event.getName() == "exclusiveDevice") {
			updateExclusiveState();
		}
	}

}
