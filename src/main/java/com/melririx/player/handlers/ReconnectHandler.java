/*
 * Starts a new AirportReconnectThread for the device and returns at once. The delayed reconnect
 * therefore never blocks this command's execute. Each execute starts another thread.
 */
package com.melririx.player.handlers;

import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.device.AirportDevice;

public class ReconnectHandler extends BaseHandler {

  private AirportDevice device;

  public ReconnectHandler(AirportDevice device, StageComponents context) {
    super(context);
    Checks.requireNotNull(device);
    this.device = device;
  }

  @Override
  protected void execute() {
    new AirportReconnectThread(context.getConnectionManagers(), device).start();
  }

}
