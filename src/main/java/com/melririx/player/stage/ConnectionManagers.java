/*
 * Keeps one AirplayConnection per AirportDevice, built lazily with the shared callbacks and stage
 * components, so repeated connect and disconnect requests for an airport reach the same connection
 * object.
 */
package com.melririx.player.stage;

import java.util.HashMap;
import java.util.Map;

import com.melririx.player.device.AirportDevice;
import com.melririx.player.devices.airplay.AirplayConnection;
import com.melririx.player.devices.airplay.AirplayConnectionCallbacks;
import com.melririx.util2.Checks;

public class ConnectionManagers
{
	/**
	 * Access is guarded by synchronizing on this registry; entries are only ever added here, so a
	 * manager lives as long as the registry.
	 */
	private Map<AirportDevice, AirplayConnection> managersByAirport;
	private AirplayConnectionCallbacks sessionHost;
	private StageComponents components;

	public ConnectionManagers(AirplayConnectionCallbacks callbacks, StageComponents components)
	{
		Checks.requireNotNull(callbacks);
		Checks.requireNotNull(components);
		this.sessionHost = callbacks;
		this.components = components;
		managersByAirport = new HashMap<AirportDevice, AirplayConnection>();
	}

	// creates the connection manager for an airport on first request
	public AirplayConnection getConnectionManager(AirportDevice airportDevice)
	{
		// Stays null only when the airport is null.
		AirplayConnection connectionManager = null;
		if (airportDevice != null)
		{
			synchronized (this)
			{
				connectionManager = managersByAirport.get(airportDevice);
				if (connectionManager == null)
				{
					connectionManager = new AirplayConnection(airportDevice, sessionHost, components);
					managersByAirport.put(airportDevice, connectionManager);
				}
			}
		}
		return connectionManager;
	}

}
