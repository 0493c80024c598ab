package com.melririx.ui.billing;

import android.content.DialogInterface;

import com.melririx.ui.app.MainActivity;

class DemoDialogShopListener implements
		DialogInterface.OnClickListener {
	final DemoTimeOverDialog parent;
	DemoDialogShopListener(DemoTimeOverDialog parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Clears the busy flag before opening the shop. owner.context must be a
		// MainActivity, or the cast throws.
		parent.owner.setBusy(false);
		((MainActivity)parent.owner.context).showShop();
	}
}
