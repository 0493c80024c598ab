package com.melririx.ui.view.datasource._generic;

import android.view.View;

/**
 * Click handler that adds its fixed item to the owning adapter.
 */
class ItemClickListener implements View.OnClickListener {
	private final Object item;

	final GenericDataSourceAdapter owner;

	ItemClickListener(GenericDataSourceAdapter owner, Object itemLocal) {
		this.owner = owner;
		this.item = itemLocal;
	}

	@Override
	public void onClick(View v) {
		owner.addItem(item);
	}
}
