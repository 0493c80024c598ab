/*
 * Click handler bound to one item that adds that item to the owning adapter each time the view is
 * clicked.
 */
package com.melririx.ui.view.datasource._generic;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	private final Object item;

	final GenericDataSourceAdapter owner;

	ItemClickListener(GenericDataSourceAdapter owner, Object item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		owner.addItem(item);
	}
}
