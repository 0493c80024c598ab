/*
 * Shows one page of menu items as a fixed grid of equal cells, filled with views built by a
 * MenuAdapter. attachContainer must run before any sizing, because cell width and height are the
 * MenuPager's item size divided by the column and row counts; it also binds the adapter and queues
 * a MenuRefresher on the UI thread. The refresher builds views through the adapter and places them
 * with addItemView. menuViews holds the views in grid order, which findItemAt uses to turn touch
 * coordinates into a cell. Clicks, drag checks and item lookup are passed on to the adapter.
 */
package com.melririx.ui.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.melririx.player.config.OperationAwareModel;

import java.util.ArrayList;
import java.util.List;

public class GridMenu extends GridLayout {
	Activity activity;
	MenuAdapter adapter;
	/**
	 * Kept in grid order, left to right and then row by row, and used as the lock by MenuRefresher
	 * while it adds, reuses or removes views.
	 */
	List<View>menuViews = new ArrayList<View>();
	private MenuPager parentContainer;
	/**
	 * While null, refreshes leave every hint alone; when set, MenuRefresher shows it only if the
	 * adapter returns no items.
	 */
	View emptyMenuHint;
		
	public GridMenu(Activity activity, MenuAdapter adapter, int columns, int rows) {
		super(activity);
		
		this.activity = activity;
		this.adapter = adapter;
		
		setColumnCount(columns);
		setRowCount(rows);
						
		setPadding(0, 0, 0, 0);	
		// An ARGB string with zero alpha, so only the parent's background shows through.
		setBackgroundColor(Color.parseColor("#00000000"));
	}
	
	
	public void reloadItems() {
		// Only delegates; the grid is not repopulated until scheduleRefresh runs.
		this.adapter.reload();
	}
	
	/**
	 * Rebuilds each view's row and column from its position in menuViews rather than from its real
	 * bounds, and compares strictly, so a point exactly on a cell border matches nothing. Example:
	 * with 100x80 cells and 3 columns, (150, 90) falls in column 1, row 1, which is the fifth
	 * view.
	 */
	public View findItemAt(float x, float y) {
		int width = getItemWidth();
		int height = getItemHeight();
		
		int column = 0;
		int row = 0;
		
		for (View view : this.menuViews) {
			if (column >= this.getColumnCount()) {
				row ++;
				column = 0;
			}
			
			if (column * width < x && (column + 1) * width > x && row * height < y && (row + 1) * height > y)
				return view;
							
			column++;
		}
		
		return null;
	}
	
	/**
	 * Called when an item was selected.
	 * @param view
	 * @return if clicking was successful
	 */
	public boolean handleItemClick(View view) {
		return adapter.handleClick(view);
	}
	
	/**
	 * Only detect, if an Item could be dragged.
	 * @param view
	 * @return if dragging is possible
	 */
	public boolean isItemDraggable(View view) {
		return adapter.canDrag(view);
	}

	public Activity getActivityContext() {
		return this.activity;
	}
	
	public void attachContainer(MenuPager parentContainer) {
		this.parentContainer = parentContainer;
		// The container is stored before the refresh is queued because addItemView reads it
		// through getItemWidth and getItemHeight.
		adapter.setMenu(this);
		
		// Initially populate
		scheduleRefresh();
	}

	void addItemView(View view, OperationAwareModel item) {
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = getItemWidth();
		params.height = getItemHeight();
		
		addView(view, params);
		menuViews.add(view);
	}

	public int getItemHeight() {
		// Integer division drops the remainder; for example, 601 pixels over 2 rows gives 300 per
		// cell.
		return this.parentContainer.getItemParams().height / this.getRowCount();
	}

	public int getItemWidth() {
		return this.parentContainer.getItemParams().width / this.getColumnCount();
	}
	
	public void scheduleRefresh() {
		// Grid views may only be changed on the UI thread; if the caller is already there,
		// runOnUiThread runs the refresher at once.
		this.activity.runOnUiThread(new MenuRefresher(this));		
	}

	public boolean hasDragPreview() {
		return this.adapter.hasDragPreview();
	}


	public OperationAwareModel getItemAt(View view) {
		return this.adapter.getItemForView(view);
	}
	
	
	public void setEmptyMenuHint(View emptyMenu) {
		this.emptyMenuHint = emptyMenu;
	}
	
	
	/**
	 * Subtracts the text size dimension from both cell sides and returns the smaller of the two results.
	 */
	public int getItemIconWidth() {
		int defaultSize = (int)activity.getResources().getDimensionPixelSize(com.melririx.player.ui.resources.ResourceIds.Dimen.menu_item_text_size);
		int height = getItemHeight() - defaultSize;
		int width = getItemWidth() - defaultSize;
		// Example: a 200x150 cell with a 30-pixel text size gives min(120, 170) = 120.
		return Math.min(height, width);
	}
}
