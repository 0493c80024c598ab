package com.melririx.ui.app;

import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Looks once, after the start, at the airports behind the speakers of the stage that are not known
 * to be available, and marks those that accept a connection on their AirPlay port available; the
 * activity then switches the ones it switched off at the start on again.
 */
class DeviceOnlineCheckerThread extends Thread {
	final MainActivity activity;

	DeviceOnlineCheckerThread(MainActivity mainView, String name) {
		super(name);
		activity = mainView;
	}

	@Override
	public void run() {
		for (DeviceInArea spatialDevice : new ArrayList<DeviceInArea>(activity.getCurrentStage().getDevices())) {
			if (spatialDevice.getDevice() instanceof SpeakerModel && ((SpeakerModel) spatialDevice.getDevice()).getDrivenBy() instanceof AirportDevice) {
				AirportDevice airport = (AirportDevice) ((SpeakerModel) spatialDevice.getDevice()).getDrivenBy();
				if (!airport.isAvailable() && airport.getHostNameValue() != null && isOnline(airport)) {
					MainActivity.logger.debug("Airport is online: " + airport);
					airport.setAvailable(true);
				}
			}
		}
	}

	private boolean isOnline(AirportDevice airport) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(airport.getHostNameValue(), airport.getPortValue()), 2000);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
