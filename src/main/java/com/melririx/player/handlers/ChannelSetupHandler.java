/*
 * Registers an AirPlay session with the media session against the device's existing mixer channel,
 * then recomputes volumes. Every step runs under the speaker group lock.
 */
package com.melririx.player.handlers;

import com.melririx.airplay.core.session.Session;
import com.melririx.audio.core.channel.Mixer;
import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.device.AirportDevice;

public class ChannelSetupHandler extends BaseHandler {

  private AirportDevice device;
  private Session session;

  public ChannelSetupHandler(AirportDevice device, Session session, StageComponents context) {
    super(context);
    Checks.requireNotNull(device);
    Checks.requireNotNull(session);
    this.device = device;
    this.session = session;
  }

  @Override
  protected void execute() {
    // Holding the group lock keeps the mixer check, lookup and session registration from
    // interleaving with the other handlers that lock the speaker group.
    synchronized (context.getSpeakerGroup()) {
      // The mixer lookup below only runs after this state check on hasItemMixer for the device.
      Checks.checkState(context.getSpeakerGroup().hasItemMixer(device), "Channel for Airport already exists! PutDeviceToStageHandler has fired before...");
      Mixer chan = context.getSpeakerGroup().getItemMixer(device);
      context.getMediaSession().addSession(session, device, chan);
      // Volumes are recomputed while the group lock is still held, after the session is
      // registered.
      context.getVolumeProcessor().updateVolumes();
    }
  }

}
