/*
 * For every device on the stage that has an associated speaker, enqueues a separate VolumeHandler.
 * The volumes are therefore sent later, one queued command per speaker, and not inside this
 * execute.
 */
package com.melririx.player.handlers;

import com.melririx.player.devices.DeviceAssociations;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.layout.DeviceInArea;

/**
 * Nothing is posted for area devices without an associated speaker.
 */
public class AreaVolumeHandler extends BaseHandler {

  public AreaVolumeHandler(StageComponents context) {
    super(context);
  }

  @Override
  protected void execute() {
    for (DeviceInArea areaDevice : context.getStage().getDevices()) {
      if (DeviceAssociations.isSpeakerAssociated(areaDevice)) {
        AbstractSpeaker speaker = DeviceAssociations.getSpeaker(areaDevice);
        post(new VolumeHandler(speaker, context));
      }
    }
  }

}
