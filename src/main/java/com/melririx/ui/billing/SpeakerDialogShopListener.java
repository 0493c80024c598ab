/*
 * Neutral-button handler of the speaker time-over dialog: it clears the owner's busy flag, then
 * opens the shop, so owner.context must be a MainActivity.
 */
package com.melririx.ui.billing;

import android.content.DialogInterface;

import com.melririx.ui.app.MainActivity;

class SpeakerDialogShopListener implements DialogInterface.OnClickListener {
	final SpeakerTimeOverDialog parent;

	SpeakerDialogShopListener(SpeakerTimeOverDialog parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		parent.owner.setBusy(false);
		((MainActivity)parent.owner.context).showShop();
	}
}
