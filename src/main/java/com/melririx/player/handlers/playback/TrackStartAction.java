/*
 * Starts the track of the playback returned by finish(), but only when the channel manager already
 * has a track mixer for it. It waits for the mixer's source to appear and leave the preparing
 * state, pauses it, and then notifies the volume processor that the item changed. If the source
 * never appears or stays preparing, it switches the source through PlaybackStarter instead.
 * getSession resets and prepare refreshes the channel manager.
 */
package com.melririx.player.handlers.playback;

import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.AudioSource.PlayerState;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.core.stage.handlers.hooks.template.SourceListenerTask;
import com.melririx.player.playback.resolve.PlaybackStarter;

public class TrackStartAction extends SourceListenerTask {

  private SourceChannel trackChannel;

  private AudioSource player;

  public TrackStartAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    if (canStart()) {
      prepareAndPlay();
      // This runs even after a fallback, because prepareAndPlay returns normally in both cases.
      dispatch();
    }
  }

  private void dispatch() {
    context.getVolumeProcessor().onItemChanged(finish());
  }

  // Waits up to 20 * 100 ms for the channel's source, then for it to leave the preparing state.
  private void prepareAndPlay() {
    loadPlayer();
    int counter = 0;
    // The first loop tries up to 20 more loads; an interrupt here is swallowed and the loop keeps
    // going.
    while (counter < 20 && player == null) {
      counter++;
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
      }
      loadPlayer();
    }

    if (player != null) {
      counter = 0;
      while (counter < 20 && player.getState() == PlayerState.state_preparing) {
        counter++;
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          // In the second loop, an interrupt restores the flag and stops waiting early.
          Thread.currentThread().interrupt();
          break;
        }
      }
      // A source still preparing after about 2 s (20 × 100 ms), or after an interrupt, gets the
      // fallback.
      if (player.getState() == PlayerState.state_preparing) {
        fallback();
        return;
      }
      // A source that has finished preparing is paused, not played.
      player.pause();
    } else {
      fallback();
    }
  }

  private void fallback() {
    new PlaybackStarter(finish(), getChannelManager()).switchSource();
  }

  private boolean canStart() {
    // Checked before any mixer is fetched, so execute does nothing for a playback without a track
    // mixer.
    return getChannelManager().hasTrackMixer(finish());
  }

  private void loadPlayer() {
    loadChannel();
    // getTrackMixer creates a missing channel, so trackChannel is never null here.
    player = trackChannel.getSource();
  }

  private void loadChannel() {
    // Re-fetched on every load, so each retry sees the mixer's current source.
    trackChannel = getChannelManager().getTrackMixer(finish());
  }

  @Override
  public void getSession() {
    getChannelManager().reset();
  }

  @Override
  public void prepare() {
    getChannelManager().refresh();

  }

}
