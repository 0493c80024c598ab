/*
 * Runs on the UI thread with the user fetched by SubscriptionLoadThread and sets the account
 * button label to the next upgrade step for that user's subscription level.
 */
package com.melririx.ui.view.datasource.tidal;

import com.melririx.playback2.TidalConnector.SubscriptionLevel;
import com.melririx.player.tidal.TidalUser;
import com.melririx.player.ui.resources.ResourceIds.StringRes;

class SubscriptionLabelRunnable implements Runnable {
	private final TidalUser subscription;
	final SubscriptionLoadThread loader;

	SubscriptionLabelRunnable(SubscriptionLoadThread loader, TidalUser subscription) {
		this.loader = loader;
		this.subscription = subscription;
	}

	public void run() {
		if (subscription != null) {
			// The button is enabled first so a button disabled for a professional user is enabled
			// again for any other level; a null user leaves the enabled state as it was.
			loader.view.accountButton.setEnabled(true);
			SubscriptionLevel sLevel;
			try {
				// valueOf needs the text to match a level's constant name exactly, case included;
				// for example text BASIC gives the level BASIC and the label
				// TidalUpgradeToPremium.
				sLevel = SubscriptionLevel.valueOf(subscription.getSubscriptionTypeText());
			} catch (IllegalArgumentException e) {
				// subscription type without a matching level
				sLevel = null;
			}
			if (sLevel != null) {
				switch (sLevel) {
				// Each level shows the upgrade to the next level up: FREE to basic, BASIC to
				// premium, PREMIUM to hifi, HIFI to professional.
				case FREE:
					loader.view.accountButton.setText(loader.view.getContext().getString(StringRes.TidalUpgradeToBasic));
					break;
				case BASIC:
					loader.view.accountButton
							.setText(loader.view.getContext().getString(StringRes.TidalUpgradeToPremium));
					break;
				case PREMIUM:
					loader.view.accountButton.setText(loader.view.getContext().getString(StringRes.TidalUpgradeToHifi));
					break;
				case HIFI:
					loader.view.accountButton
							.setText(loader.view.getContext().getString(StringRes.TidalUpgradeToProfessional));
					break;
				// Professional is the top level handled, so the button shows its name and is
				// disabled because no upgrade is offered.
				case PROFESSIONAL:
					loader.view.accountButton.setText(loader.view.getContext().getString(StringRes.TidalProfessional));
					loader.view.accountButton.setEnabled(false);
					break;
				default:
					// Any level beyond the five handled cases also shows the Unknown label.
					loader.view.accountButton.setText("Unknown");
					break;
				}
			}
			else {
				// Text with no matching level shows Unknown.
				loader.view.accountButton.setText("Unknown");
			}
		} else {
			// A null user also shows Unknown.
			loader.view.accountButton.setText("Unknown");
		}
	}
}
