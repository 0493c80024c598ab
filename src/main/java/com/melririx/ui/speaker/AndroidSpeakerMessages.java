/*
 * Supplies the speaker dialog texts from Android string resources. Each getter looks its string up
 * through the stored context at call time, so the values come from that context's current
 * resources.
 */
package com.melririx.ui.speaker;

import android.content.Context;

import com.melririx.player.ui.resources.ResourceIds;

public class AndroidSpeakerMessages extends com.melririx.player.discovery2.SpeakerMessages {

	/**
	 * Must stay usable for resource lookups for as long as these messages are used.
	 */
	private final Context context;

	public AndroidSpeakerMessages(Context context) {
		this.context = context;
	}

	@Override
	public String getConnectionWarning() {
		return context.getResources().getString(ResourceIds.StringRes.SpeakerNotOnStage);
	}

	@Override
	public String getOk() {
		return context.getResources().getString(ResourceIds.StringRes.ok);
	}

	@Override
	public String getDisabledMessage() {
		return context.getResources().getString(ResourceIds.StringRes.SpeakerDeactivated);
	}

	@Override
	public String getTakeoverDenied() {
		return context.getResources().getString(ResourceIds.StringRes.SpeakerTakeOverNotAllowed);
	}

	@Override
	public String getConnectDeviceLabel() {
		return context.getResources().getString(ResourceIds.StringRes.speakerTakeOver);
	}

	@Override
	public String getDisableLabel() {
		return context.getResources().getString(ResourceIds.StringRes.speakerDeactivate);
	}

	@Override
	public String getActionQuestion() {
		return context.getResources().getString(ResourceIds.StringRes.SpeakerWhatToDo);
	}

	@Override
	public String getConnectToLabel() {
		// Uses the remote takeover string, not the speaker takeover string returned by
		// getConnectDeviceLabel.
		return context.getResources().getString(ResourceIds.StringRes.remoteMelririxTakeOver);
	}

	@Override
	public String getFamilyFeatureInfo() {
		return context.getResources().getString(ResourceIds.StringRes.MelririxFamilyNotPurchased);
	}

	@Override
	public String getTrialUsesLeft() {
		return context.getResources().getString(ResourceIds.StringRes.MelririxFamilyTrial);
	}

	@Override
	public String getShowHelpLabel() {
		return context.getResources().getString(ResourceIds.StringRes.MelririxFamilyShowHelp);
	}

	@Override
	public String getOpenShopLabel() {
		// Reuses the welcome screen's open-shop string.
		return context.getResources().getString(ResourceIds.StringRes.WelcomeOpenShop);
	}
}
