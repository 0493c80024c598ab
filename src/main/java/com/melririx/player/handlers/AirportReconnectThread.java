package com.melririx.player.handlers;

import android.util.Log;
import com.melririx.util2.Checks;
import com.melririx.player.devices.airplay.AirplayConnection;
import com.melririx.player.stage.ConnectionManagers;
import com.melririx.player.device.AirportDevice;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirportReconnectThread extends Thread {

  private static final Logger LOG = LoggerFactory.getLogger(AirportReconnectThread.class);

  private ConnectionManagers manager;
  private AirportDevice device;

  public AirportReconnectThread(ConnectionManagers manager, AirportDevice device) {
    Checks.requireNotNull(manager);
    Checks.requireNotNull(device);
    this.manager = manager;
    this.device = device;
  }

  @Override
  public void run() {
    // Give the device some time before trying to reconnect
    try {
      // The delay is 8000 ms; an interrupt or other failure here is only logged, and the
      // availability check below still runs.
      Thread.sleep(8000);
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
    }
    // Locking the manager serializes the check and the reconnect with any other code that
    // synchronizes on the same ConnectionManagers.
    synchronized (manager) {
      if (device.isAvailable() && device.isSwitchedOn()) {
        AirplayConnection man = manager.getConnectionManager(device);
        try {
          LOG.info(String.format("TRY TO RECONNECT AIRPORT with manager: %s", man));
          man.reconnect();
        } catch (Exception ex) {
          // A failed reconnect is logged through the Android log and not rethrown, so the thread
          // simply ends.
          Log.e("Error trying to reconnect", ex.getMessage(), ex);
        }
      }
    }
  }

}
