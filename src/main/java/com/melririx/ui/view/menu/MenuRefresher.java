/*
 * Runs on the UI thread, queued by GridMenu.scheduleRefresh, and brings the grid in line with the
 * adapter's current items while holding the lock on menuViews. Existing views are reused by
 * position, missing ones are added, and views left over up to the page size are removed. The empty
 * hint is toggled by item count.
 */
package com.melririx.ui.view.menu;

import android.view.View;

import com.melririx.player.config.OperationAwareModel;

import java.util.Collection;
import java.util.HashSet;

class MenuRefresher implements Runnable {
	final GridMenu menu;

	MenuRefresher(GridMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {	
			
		synchronized (menu.menuViews) {
			int i = 0;
			
			// For example, 2 rows by 3 columns gives 6 cells; items past the sixth are not shown.
			int pageSize = menu.getRowCount() * menu.getColumnCount();
			
			Collection<OperationAwareModel>items = menu.adapter.getItems();
			
			// Show hint if menu empty
			if (menu.emptyMenuHint != null) {
				if (items.size() > 0)
					menu.emptyMenuHint.setVisibility(View.INVISIBLE);
				else
					menu.emptyMenuHint.setVisibility(View.VISIBLE);
			}
			
			for (OperationAwareModel t : items) {
				View existing = null;
				if (menu.menuViews.size() > i)
					existing = menu.menuViews.get(i);
				
				View view = menu.adapter.createView(menu.activity, existing, t, menu);
				if (existing == null)
					menu.addItemView(view, t);
													
				i++;
				if (i >= pageSize)
					break;
			}
						
			// Remove other items
			Collection<View>toRemove = new HashSet<>();
			// Example: 4 items with 6 existing views removes the views at positions 4 and 5.
			for (; i < pageSize; i ++) {
				if (menu.menuViews.size() > i) {
					View v = menu.menuViews.get(i);
					menu.removeView(v);
					toRemove.add(v);
				}
			}
			menu.menuViews.removeAll(toRemove);
		}
		
	}
}
