/*
 * Puts an AirportDevice on the stage by setting the item mixer of each of its speakers to full
 * volume, then recomputing volumes. The work runs under the speaker group lock. Only AirportDevice
 * instances are accepted at construction.
 */
package com.melririx.player.handlers;

import android.util.Log;
import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;

public class PutDeviceToStageHandler extends BaseHandler {

  private AbstractDevice device;

  public PutDeviceToStageHandler(AbstractDevice device, StageComponents context) {
    super(context);
    Checks.requireNotNull(device);
    // The cast in execute relies on this check having passed.
    Checks.checkState(device instanceof AirportDevice, "Currently only MAirport is accepted as device");
    this.device = device;
  }

  @Override
  protected void execute() {
    Log.d("PutDeviceToStageHandler", "executeCommand before synch");
    // The two debug logs around this lock show whether the handler waited to acquire the speaker
    // group.
    synchronized (context.getSpeakerGroup()) {
      Log.d("PutDeviceToStageHandler", "executeCommand after synch");
      AirportDevice dev = (AirportDevice) device;
      for (AbstractSpeaker speaker : dev.getSpeakers()) {
        // Each speaker's mixer is set to 1.0; the overall level is then derived when volumes are
        // recomputed.
        context.getSpeakerGroup().getItemMixer(speaker).setVolume(1.0d);
      }
      context.getVolumeProcessor().updateVolumes();
    }
  }

}
