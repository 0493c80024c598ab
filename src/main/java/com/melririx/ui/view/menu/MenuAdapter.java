package com.melririx.ui.view.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melririx.player.config.OperationAwareModel;

import java.util.Collection;

/**
 * Datasource that provides items to menus.
 */
public abstract class MenuAdapter {

	/**
	 * Back reference to the grid menu this adapter feeds, set through setMenu.
	 */
	private GridMenu menu;

	/**
	 * Override to return true if a drag preview is used.
	 */
	public boolean hasDragPreview() {
		return false;
	}

	public GridMenu getMenu() {
		return menu;
	}

	public void setMenu(GridMenu menu) {
		this.menu = menu;
	}

	/**
	 * Override if items should not be dragged.
	 */
	public boolean canDrag(View item) {
		// The default lets every item be dragged.
		return true;
	}

	/**
	 * Override to return the item shown by the given view.
	 */
	public OperationAwareModel getItemForView(View view) {
		// The default maps no view to an item and returns null.
		return null;
	}

	/**
	 * Return all items that should be shown in the menu.
	 */
	public abstract Collection<OperationAwareModel> getItems();

	/**
	 * Construct a view for the item.
	 */
	public abstract View createView(Context context, View fallback, OperationAwareModel item, ViewGroup viewGroup);

	/**
	 * Reload menu items.
	 */
	public abstract void reload();

	/**
	 * Handle a click on the item.
	 * 
	 * @param view
	 *            View of the item.
	 */
	public abstract boolean handleClick(View view);
}
