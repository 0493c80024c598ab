/*
 * Detaches a device in two steps: it removes the device's session, if one exists, and then removes
 * its item mixer. Volumes are recomputed at the end.
 */
package com.melririx.player.handlers;

import com.melririx.airplay.core.session.Session;
import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.device.AirportDevice;

public class DetachDeviceHandler extends BaseHandler {

  private AirportDevice device;

  public DetachDeviceHandler(AirportDevice device, StageComponents context) {
    super(context);
    Checks.requireNotNull(device);
    this.device = device;
  }

  @Override
  protected void execute() {
    // The media session lock and the speaker group lock are taken one after the other, never
    // nested.
    synchronized (context.getMediaSession()) {
      Session session = context.getMediaSession().findSession(device);
      // A device without a session skips removal, and its mixer is still removed.
      if (session != null) {
        context.getMediaSession().removeSession(session);
      }
    }
    synchronized (context.getSpeakerGroup()) {
      context.getSpeakerGroup().removeItemMixer(device);
    }
    // Runs outside both locks.
    context.getVolumeProcessor().updateVolumes();
  }

}
