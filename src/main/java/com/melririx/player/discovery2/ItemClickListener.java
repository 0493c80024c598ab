/*
 * Dialog list handler that holds the state of a device-choice dialog: speaker, airport device,
 * available remotes, option labels, item list, active remote, index and available items. On each
 * click it passes this state unchanged, together with the clicked position, to the owner's
 * onDeviceChosen.
 */
package com.melririx.player.discovery2;

import android.content.DialogInterface;

import java.util.Collection;
import java.util.List;

import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;

class ItemClickListener implements DialogInterface.OnClickListener {

	final AbstractRemoteSession owner;
	private final SpeakerModel device;
	private final AirportDevice airport;
	/**
	 * These are raw List and Collection types, so element types are not checked here and are left
	 * to onDeviceChosen.
	 */
	private final List remotesAvailable;
	private final String disable;
	private final String connectTo;
	private final List items;
	private final RemoteDevice activeRemote;
	private final int idx;
	private final Collection available;

	ItemClickListener(AbstractRemoteSession abstractRemoteSession, SpeakerModel device,
			AirportDevice airport, List remotesAvailable, String disable, String connectTo, List items, RemoteDevice activeRemote, int idx, Collection available) {
		this.owner = abstractRemoteSession;
		this.device = device;
		this.airport = airport;
		this.remotesAvailable = remotesAvailable;
		this.disable = disable;
		this.connectTo = connectTo;
		this.items = items;
		this.activeRemote = activeRemote;
		this.idx = idx;
		this.available = available;
	}

	@Override public void onClick(final DialogInterface dialog, final int which) {
		// which is the index of the clicked list entry as Android delivers it; for button clicks
		// it is one of the negative BUTTON_* constants.
		this.owner.onDeviceChosen(this.device, this.airport, this.remotesAvailable, this.disable, this.connectTo, this.items,
				this.activeRemote, this.idx, available, which);
	}
}
