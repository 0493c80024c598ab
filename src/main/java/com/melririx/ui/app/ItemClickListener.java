package com.melririx.ui.app;

import android.view.MenuItem;

import com.melririx.player.action.AbstractAction;

class ItemClickListener implements MenuItem.OnMenuItemClickListener {
	final MainActivity activity;
	private final AbstractAction item;

	ItemClickListener(MainActivity mainView, AbstractAction menuItem) {
		activity = mainView;
		item = menuItem;
	}

	@Override
	public boolean onMenuItemClick(MenuItem current) {
		activity.getUiController().execute(item);
		// Returning true marks the click as handled, so no further handling runs.
		return true;
	}
}
