/*
 * Sets the gain of each playback channel into each speaker device's mixer from positions on the
 * first stage. Each device mixer and the master mixer are then scaled so that the active gains add
 * up to no more than 1.0. When location-based volume is on, gains follow the distance from track
 * to device, and exclusive devices and the mix setting decide muting. All work runs under the
 * speaker group's monitor; nested methods lock it again, which a Java monitor allows on the same
 * thread.
 */
package com.melririx.player.volume;

import com.melririx.audio.core.channel.Channel;
import com.melririx.audio.core.channel.ChannelStage;
import com.melririx.audio.core.channel.Mixer;
import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.player.config.SpeakerUtils;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.stage.StageComponents;
import com.melririx.util2.Checks;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VolumeProcessor {
	private static final Logger log = LoggerFactory.getLogger(VolumeProcessor.class);

	private StageComponents stageContext;
	private Stage model;
	/**
	 * Listener point that scales device distances in the multi-device path; set to the origin and
	 * never changed here.
	 */
	float listenerX;
	float listenerY;

	public VolumeProcessor(StageComponents aStageContext) {
		Checks.requireNotNull(aStageContext, "aStageContext");
		Checks.requireNotNull(aStageContext.getPlayer(), "aStageContext.model");
		// Registers this processor, which requires that none is registered yet; model is the
		// player's first stage, so that stage must exist.
		Checks.checkState(aStageContext.getVolumeProcessor() == null, "VolumeProcessor never set before");
		stageContext = aStageContext;
		stageContext.setVolumeProcessor(this);
		model = (Stage) stageContext.getPlayer().getStages().getStages().get(0);
		listenerX = 0f;
		listenerY = 0f;
	}

	public void onItemChanged(Playback item) {
		updateVolumes();
	}

	public void updateVolumes() {
		applyVolumes(model.getPlaybacks());
	}

	private void applyVolumes(List<Playback> aPlaybackList) {
		Checks.requireNotNull(aPlaybackList, "playbackList");
		synchronized (stageContext.getSpeakerGroup()) {
			// With a single device, gains are relative to the nearest track; with several devices,
			// each track's gains are spread across the devices.
			if (model.getDevices().size() == 1) {
				applyVolumesToSlot(aPlaybackList, model.getDevices().get(0));
			} else {
				applyItemVolumes(aPlaybackList);
			}
			normalizeTrackVolumes();
		}
	}

	private void applyVolumesToSlot(List<Playback> aTrackList, DeviceInArea aSlot) {
		synchronized (stageContext.getSpeakerGroup()) {
			int size = aTrackList.size();
			boolean doAttenuate = model.isLocationBasedVolume();
			double[] dist = new double[size];
			int i = 0;
			double min = Double.MAX_VALUE;
			for (Playback track : aTrackList) {
				// Distances below 0.1 become 0.1, so a track on the device's own position causes
				// no division by zero.
				dist[i] = Math.max(distanceToSlot(track, aSlot), 0.1f);
				min = Math.min(min, dist[i]);
				++i;
			}
			double attenuation;
			int idx = 0;
			for (Playback track : aTrackList) {
				SpeakerModel dev = (SpeakerModel) aSlot.getDevice();
				SourceChannel mixer = stageContext.getSpeakerGroup().getTrackMixer(track);
				attenuation = 1.0;
				if (doAttenuate) {
					// Example: tracks at distances 2 and 4 get gains 2/2 = 1.0 and 2/4 = 0.5; with
					// location-based volume off, every gain is 1.0.
					attenuation = min / dist[idx];
				}
				setVolume(attenuation, mixer, dev);
				++idx;
			}
		}
	}

	private void applyItemVolumes(List<Playback> aTrackList) {
		for (Playback track : aTrackList) {
			applyItemVolume(track);
		}
	}

	private boolean isActive(Playback aTrack) {
		return aTrack.getState() == PlaybackState.PLAYING || aTrack.getState() == PlaybackState.REQUEST_PLAY;
	}

	private void normalizeTrackVolumes() {
		synchronized (stageContext.getSpeakerGroup()) {
			normalizeVolumes();
			normalizeMasterVolume();
		}
	}

	/**
	 * Each device mixer's volume is 1 over the summed gains of active (PLAYING or REQUEST_PLAY)
	 * channels, capped at 1.0. Gains 1.0 and 0.5 give 0.667, a sum of 0.4 gives 1.0, and no active
	 * channel gives 1.0.
	 */
	private void normalizeVolumes() {
		synchronized (stageContext.getSpeakerGroup()) {
			for (DeviceInArea slot : model.getDevices()) {
				SpeakerModel dev = (SpeakerModel) slot.getDevice();
				Mixer mixer = stageContext.getSpeakerGroup().getItemMixer(dev);
				double activeTracks = 0.0;
				synchronized (mixer) {
					for (ChannelStage ch : mixer.getChannels()) {
						if (isActive((Playback) ch.getInput().getData())) {
							activeTracks += ch.getGain();
						}
					}
				}
				if (activeTracks <= 0) {
					mixer.setVolume(1.0);
				} else {
					mixer.setVolume(Math.min(1.0, 1.0 / activeTracks));
				}
			}
		}
	}

	/**
	 * The master is silenced when native speakers are disabled and a speaker is in exclusive use,
	 * or when every playback, or none at all, has an exclusive device. Otherwise it is 1 over the
	 * summed volumes of active track channels, capped at 1.0, and 0 when none is active.
	 */
	private void normalizeMasterVolume() {
		synchronized (stageContext.getSpeakerGroup()) {
			Mixer master = stageContext.getSpeakerGroup().getMasterMixer();
			if (stageContext.getStage().isDisableNativeSpeakerIfAirplay() && SpeakerUtils.countExclusive(stageContext.getStage()) > 0) {
				master.setVolume(0.0);
			} else {
				boolean allDedicated = false;
				for (Playback item : stageContext.getStage().getPlaybacks()) {
					if (item.getExclusiveDevice() == null) {
						allDedicated = true;
						break;
					}
				}

				if (!allDedicated) {
					master.setVolume(0.0);
				} else {
					double activeTracks = 0.0;
					for (SourceChannel track : stageContext.getSpeakerGroup().getTrackMixers()) {
						if (isActive((Playback) track.getData())) {
							activeTracks += track.getVolume();
						}
					}
					if (activeTracks == 0.0) {
						master.setVolume(0.0);
					} else {
						master.setVolume(Math.min(1.0, 1.0 / activeTracks));
					}
				}
			}
		}
	}

	private void applyItemVolume(Playback aTrackItem) {
		Checks.requireNotNull(aTrackItem);
		synchronized (stageContext.getSpeakerGroup()) {
			SourceChannel audioChannel = stageContext.getSpeakerGroup().getTrackMixer(aTrackItem);
			int size = model.getDevices().size();
			// A track with an exclusive device plays at full gain on that device, matched by
			// identity, and is silent on every other device.
			if (aTrackItem.getExclusiveDevice() != null) {
				for (DeviceInArea slot : model.getDevices()) {
					SpeakerModel dev = (SpeakerModel) slot.getDevice();
					double attenuation = 0.0;
					if (dev == aTrackItem.getExclusiveDevice()) {
						attenuation = 1.0;
					}
					setVolume(attenuation, audioChannel, dev);
				}
				return;
			}
			double[] dist = new double[size];
			boolean doAttenuate = model.isLocationBasedVolume();
			boolean doMix = model.isMixStagePlaybackOnExclusivelyUsedSpeaker();
			int i = 0;
			double min = Double.MAX_VALUE;
			for (DeviceInArea slot : model.getDevices()) {
				// Track distance is scaled by the device's distance to the listener point. Both
				// distances are clamped to 0.1, as in the single-device path.
				dist[i] = Math.max(distanceToSlot(aTrackItem, slot), 0.1f) / Math.max(distanceToListener(slot), 0.1f);
				min = Math.min(min, dist[i]);
				++i;
			}
			// Example: track distances of 1 and 3 to two devices, each 2 from the listener, give
			// ratios 0.5 and 1.5, so the gains are 1.0 and 0.333.
			double attenuation;
			int idx = 0;
			for (DeviceInArea slot : model.getDevices()) {
				SpeakerModel dev = (SpeakerModel) slot.getDevice();
				attenuation = 1.0;
				if (doAttenuate) {
					attenuation = min / dist[idx];
				}
				if (!doMix) {
					// mute this track on a device another track uses exclusively
					for (Playback other : model.getPlaybacks()) {
						if (other == aTrackItem) {
							continue;
						}
						if (other.getExclusiveDevice() == dev) {
							attenuation = 0.0;
							break;
						}
					}
				}
				setVolume(attenuation, audioChannel, dev);
				++idx;
			}
		}
	}

	/**
	 * Finds the stage linking the channel into the device's mixer and sets its gain;
	 * normalizeTrackVolumes adjusts the mixer volumes afterwards.
	 */
	private void setVolume(double aGain, Channel anInputChannel, SpeakerModel aDevice) {
		Mixer itemMixer = stageContext.getSpeakerGroup().getItemMixer(aDevice);
		ChannelStage ch = stageContext.getSpeakerGroup().findStage(anInputChannel, itemMixer);
		ch.setGain(aGain);
	}

	private double distanceToSlot(Playback aTrackItem, DeviceInArea aSlot) {
		return distance(aTrackItem.getPosition().getX(), aTrackItem.getPosition().getY(), aSlot);
	}

	private double distanceToListener(DeviceInArea aSlot) {
		return distance(listenerX, listenerY, aSlot);
	}

	/**
	 * Device coordinates are cast to float before the subtraction, so they keep only float
	 * precision.
	 */
	private double distance(double aX1, double aY1, DeviceInArea aSlot) {
		double x = (float)aSlot.getPosition().getX() - aX1;
		double y = (float)aSlot.getPosition().getY() - aY1;
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}
}
