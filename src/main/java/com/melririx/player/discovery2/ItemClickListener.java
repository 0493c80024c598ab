package com.melririx.player.discovery2;

import android.content.DialogInterface;

import java.util.Collection;
import java.util.List;

import com.melririx.player.config.migration.RemoteDevice2;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;

class ItemClickListener implements DialogInterface.OnClickListener {

	final AbstractRemoteSession owner;
	private final SpeakerModel target;
	private final AirportDevice item;
	private final List items;
	private final String title;
	private final String message;
	private final List labels;
	private final RemoteDevice2 device;
	private final int choice;
	private final Collection options;

	ItemClickListener(AbstractRemoteSession abstractRemoteSession, SpeakerModel target,
			AirportDevice item, List items, String title, String message, List labels, RemoteDevice2 device, int choice, Collection options) {
		this.owner = abstractRemoteSession;
		this.target = target;
		this.item = item;
		this.items = items;
		this.title = title;
		this.message = message;
		this.labels = labels;
		this.device = device;
		this.choice = choice;
		this.options = options;
	}

	@Override public void onClick(final DialogInterface dialog, final int which) {
		this.owner.onDeviceChosen(this.target, this.item, this.items, this.title, this.message, this.labels,
				this.device, this.choice, options, which);
	}
}
