package com.melririx.player.handlers;

import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.layout.DeviceInArea;

public class SyncHandler extends BaseHandler {

  private DeviceInArea device;

  public SyncHandler(DeviceInArea device, StageComponents context) {
    super(context);
    Checks.requireNotNull(device);
    this.device = device;
  }

  /**
   * Updates the volumes through the volume processor; nothing in this step is specific to one device.
   */
  @Override
  protected void execute() {
    context.getVolumeProcessor().updateVolumes();
  }

}
