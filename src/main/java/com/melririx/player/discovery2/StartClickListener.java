/*
 * Dialog button handler that asks the owner's callbacks to open the shop, whichever button index
 * is passed in.
 */
package com.melririx.player.discovery2;

import android.content.DialogInterface;

class StartClickListener implements DialogInterface.OnClickListener {
	
	final AbstractRemoteSession owner;

	StartClickListener(AbstractRemoteSession abstractRemoteSession) {
		this.owner = abstractRemoteSession;
	}

	@Override public void onClick(final DialogInterface dialog, final int which) {
		this.owner.callbacks.onOpenShop();
	}
}
