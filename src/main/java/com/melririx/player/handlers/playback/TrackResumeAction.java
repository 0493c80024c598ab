/*
 * Resumes or starts the current item of the session returned by begin(). Without a current item it
 * calls resumePlayback. Otherwise it leaves an already playing source alone, plays a paused or
 * ready source, or builds and attaches a new source and starts it. prepare resets and finish
 * refreshes the channel manager, each only when one exists.
 */
package com.melririx.player.handlers.playback;

import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.AudioSource.PlayerState;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.core.stage.handlers.hooks.template.VolumeListenerTask;
import com.melririx.player.playback.resolve.PlaybackListener;
import com.melririx.player.playback.resolve.PlaybackStarter;
import com.melririx.player.model.AbstractPlaylistEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackResumeAction extends VolumeListenerTask {

  private static final Logger LOG = LoggerFactory.getLogger(TrackResumeAction.class);

  /**
   * These fields are written in perform and read by getSession, so getSession is only meaningful
   * after perform has built a new source.
   */
  private AbstractPlaylistEntry entry;
  private AudioSource player;
  private SourceChannel channel;

  public TrackResumeAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    entry = begin().getCurrentItem();
    if (entry == null) {
      begin().resumePlayback();
    } else {
      channel = getChannelManager().getTrackMixer(begin());
      AudioSource pl = channel.getSource();
      // A source that is already playing is left as is.
      if (pl == null || pl.getState() != PlayerState.state_playing) {
        // An existing paused or ready source is played again, with no new source built.
        if (pl != null && (pl.getState() == PlayerState.state_paused || pl.getState() == PlayerState.state_ready)) {
          pl.play();
        } else {
          // No usable source: create a new one for the current item
          new PlaybackStarter(begin(), getChannelManager()).switchSource();
          player = getPlayer().createSource(entry);
          // The new source replaces the channel's old one, and the channel is unmuted before the
          // start attempt.
          channel.setSource(player);
          channel.setMuted(false);
          getSession();
        }
      }
    }
  }
  
  public void getSession() {
    // Locking the source keeps the state check and the play call together against other code that
    // synchronizes on it.
    synchronized (player) {
      // A ready source plays now; an initialized one is handed to a started PlaybackListener; any
      // other state starts nothing.
      if (player.getState() == PlayerState.state_ready) {
        player.play();
      } else if (player.getState() == PlayerState.state_initialized) {
        new PlaybackListener(begin(), entry, player, channel, context).start();
      }
    }
  }

  @Override
  public void prepare() {
    if (getChannelManager() != null) {
      getChannelManager().reset();
    }
  }

  @Override
  public void finish() {
    if (getChannelManager() != null) {
      getChannelManager().refresh();
    }
  }

}
