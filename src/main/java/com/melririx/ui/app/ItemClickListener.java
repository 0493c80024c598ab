/*
 * Menu item handler that runs its stored action through the activity's action executor and reports
 * the click as consumed.
 */
package com.melririx.ui.app;

import android.view.MenuItem;

import com.melririx.player.action.AbstractAction;

class ItemClickListener implements MenuItem.OnMenuItemClickListener {
	final MainActivity activity;
	private final AbstractAction action;

	ItemClickListener(MainActivity mainView, AbstractAction action) {
		activity = mainView;
		this.action = action;
	}

	@Override
	public boolean onMenuItemClick(MenuItem current) {
		activity.getUiController().execute(action);
		return true;
	}
}
