/*
 * Dialog button handler that runs a given action only while the owner's config reports a positive
 * trial period, and spends one unit of it per click.
 */
package com.melririx.player.discovery2;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
	
	final AbstractRemoteSession owner;
	private final Runnable action;

	ActionClickListener(AbstractRemoteSession abstractRemoteSession,
			final Runnable action) {
		this.owner = abstractRemoteSession;
		this.action = action;
	}

	@Override public void onClick(final DialogInterface dialog, final int which) {
		// Example: a trial period of 3 becomes 2 and the action runs; at 0 the click does nothing
		// and nothing is decremented.
		if (this.owner.config.getTrialPeriod() > 0) {
			this.owner.config.setTrialPeriod(this.owner.config.getTrialPeriod() - 1);
			this.action.run();
		}
	}
}
