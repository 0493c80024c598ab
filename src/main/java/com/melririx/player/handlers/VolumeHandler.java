/*
 * Sends a computed volume level to the AirPlay session of the AirportDevice that drives a speaker,
 * then schedules that session on the volume task sink. Any failure is reported to the stage event
 * source as a connectivity fault. The level comes from the first stage's master volume and the
 * speaker's own volume.
 */
package com.melririx.player.handlers;

import com.melririx.airplay.core.session.Session;
import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.layout.Stage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VolumeHandler extends BaseHandler {

  private static final Logger LOG = LoggerFactory.getLogger(VolumeHandler.class);

  /**
   * Static and mutable, so it changes the scaling for every caller at once.
   */
  public static boolean highPrecision = false;
  private AbstractSpeaker device;

  public VolumeHandler(AbstractSpeaker device, StageComponents context) {
    super(context);
    Checks.requireNotNull(device);
    // The cast to AirportDevice in execute relies on this check.
    Checks.checkState(device.getDrivenBy() instanceof AirportDevice, "Speaker is driven by AirPort");
    this.device = device;
  }

  @Override
  public void execute() {
    synchronized (getContext().getMediaSession()) {
      AirportDevice dev = (AirportDevice) device.getDrivenBy();
      Session session = context.getMediaSession().findSession(dev);
      // Only an existing session that reports itself encrypted receives a volume; otherwise
      // nothing is sent or scheduled.
      if (session != null && session.isEncrypted()) {
        try {
          session.setVolumeLevel(computeVolume(device));
          context.getVolumeTaskSink().schedule(session);
        } catch (Exception ex) {
          // Failures from both the set and the schedule end up here, with this handler passed as
          // the source.
          context.getStageEventSource().onConnectivityFault(this, dev, session);
        }
      }
    }
  }

  public static int computeVolume(AbstractSpeaker chan) {
    // When the speaker's root is not an AirSuiteModel, the level is 0.
    if (!(chan.getRoot() instanceof AirSuiteModel)) {
      return 0;
    }
    // Only the first stage's master volume is used; an empty stage list would make get(0) throw.
    return scaledVolume(((Stage) ((AirSuiteModel) chan.getRoot()).getStages().getStages().get(0)).getMasterVolume(), chan.getVolume());
  }

  // Master volume is a percentage; the result is doubled unless highPrecision is set.
  public static int scaledVolume(double masterVolume, double volume) {
    // Example: master 80, volume 30 gives round(2 * 80 / 100 * 30) = 48, or 24 with highPrecision
    // set.
    return (int) Math.round(((highPrecision) ? 1.0d : 2.0d) * masterVolume / 100 * volume);
  }

}
