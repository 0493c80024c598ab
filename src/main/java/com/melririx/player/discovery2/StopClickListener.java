/*
 * Dialog button handler that asks the owner's callbacks to show help, whichever button index is
 * passed in.
 */
package com.melririx.player.discovery2;

import android.content.DialogInterface;

class StopClickListener implements DialogInterface.OnClickListener {
	
	final AbstractRemoteSession owner;

	StopClickListener(AbstractRemoteSession abstractRemoteSession) {
		this.owner = abstractRemoteSession;
	}

	@Override public void onClick(final DialogInterface dialog, final int which) {
		this.owner.callbacks.onShowHelp();
	}
}
