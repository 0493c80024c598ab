/*
 * Tears down a playback target under the speaker group lock. It switches the target's source
 * through PlaybackStarter, removes the target's track mixer, then recomputes volumes.
 */
package com.melririx.player.handlers;

import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.playback.resolve.PlaybackStarter;
import com.melririx.player.layout.Playback;

public class CleanupDeviceHandler extends BaseHandler {

  private Playback target;

  public CleanupDeviceHandler(Playback target, StageComponents context) {
    super(context);
    Checks.requireNotNull(target);
    this.target = target;
  }

  @Override
  protected void execute() {
    synchronized (context.getSpeakerGroup()) {
      // The source switch runs first, while the track mixer still exists in the group passed to
      // the starter; removal follows.
      new PlaybackStarter(target, getChannelManager()).switchSource();
      context.getSpeakerGroup().removeTrackMixer(target);
      context.getVolumeProcessor().updateVolumes();
    }
  }

}
