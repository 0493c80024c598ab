/*
 * Runnable that shows a one-button alert built from the disabled-device text, with the title and
 * the remote's friendly name filled in.
 */
package com.melririx.player.discovery2;

import android.app.AlertDialog;

import com.melririx.player.config.migration.RemoteDevice;

class WarningDialogRunnable implements Runnable {

	final AbstractRemoteSession owner;
	private final String title;
	private final RemoteDevice device;

	WarningDialogRunnable(AbstractRemoteSession abstractRemoteSession,
			final String title, final RemoteDevice device) {
		this.owner = abstractRemoteSession;
		this.title = title;
		this.device = device;
	}

	@Override public void run() {
		String help = this.owner.resources.getDisabledMessage();
		// %1$s and %2$s are replaced literally with the title and the friendly name, and line
		// breaks become spaces so the message reads as one line.
		final String message = help.replace("%1$s", this.title)
				.replace("%2$s", this.device.getFriendlyName()).replace("\n", " ");

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
		builder.setMessage(message);
		builder.setPositiveButton(this.owner.resources.getOk(), null);
		// show() needs a thread with a Looper, normally the UI thread, so this runnable must run
		// there.
		builder.show();
	}

}
