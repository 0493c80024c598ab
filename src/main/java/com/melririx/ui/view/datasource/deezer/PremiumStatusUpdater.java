package com.melririx.ui.view.datasource.deezer;

import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.ui.resources.ResourceIds;

/**
 * Runnable on the UI thread that sets the signup button's label from the loaded user's status
 * code.
 */
class PremiumStatusUpdater implements Runnable {
	final PremiumStatusLoader loader;
	private final DeezerUser info;
	
	PremiumStatusUpdater(PremiumStatusLoader loader,DeezerUser info) {
		this.loader=loader;
		this.info=info;		
	}
	
	@Override
	public void run() {
		// A null user or an unrecognized status shows "Unknown", and with a null user the button
		// keeps whatever enabled state it already had.
		if (info != null) {
			loader.view.signupButton.setEnabled(true);
			String status = info.getStatus();

			// Statuses "0" and "1" map to the two upgrade labels. Status "2" shows the
			// premium-plus label and disables the button, so no upgrade is offered.
			if ("0".equals(status)) {
				loader.view.signupButton.setText(loader.view.getContext().getString(ResourceIds.StringRes.DeezerUpgradeToPremium));
			} else if ("1".equals(status)) {
				loader.view.signupButton.setText(loader.view.getContext().getString(ResourceIds.StringRes.DeezerUpgradeToPremium_plus));
			} else if ("2".equals(status)) {
				loader.view.signupButton.setText(loader.view.getContext().getString(ResourceIds.StringRes.DeezerPremium_plus));
				loader.view.signupButton.setEnabled(false);
			} else {
				loader.view.signupButton.setText("Unknown");				
			}
		} else
			loader.view.signupButton.setText("Unknown");			
	}
}
