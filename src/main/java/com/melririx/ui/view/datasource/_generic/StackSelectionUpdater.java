/*
 * Runnable that syncs the view after its stack changes. It marks each stack item's id as
 * implicitly selected in the tab bar, refreshes the adapter, updates the back button and applies
 * any pending scroll.
 */
package com.melririx.ui.view.datasource._generic;

import com.melririx.ui.view.datasource.TabItemSpec;

import java.util.Collection;
import java.util.HashSet;

class StackSelectionUpdater implements Runnable {
	final GenericDataSourceView view;

	private final boolean showProgress;
	
	StackSelectionUpdater(GenericDataSourceView view, boolean showProgress) {
		this.view=view;
		this.showProgress=showProgress;
	}
	
	@Override
	public void run()
	{
		if (view.tabBar != null && view.getStackItems() != null) {
			// Using a set means repeated ids on the stack count only once.
			Collection<Integer> implicits = new HashSet<Integer>();
			for (TabItemSpec stackItem : view.getStackItems())
				implicits.add(stackItem.getId());
			view.tabBar.setImplicitSelected(implicits);
		}

		if (view.viewAdapter != null)
			view.viewAdapter.refresh(showProgress);
		
		view.header.updateBackButton();
		// -1 means no scroll is pending, and resetting it afterwards keeps a later run from
		// scrolling again.
		if (view.pendingScrollPosition>-1) {
			view.scrollToPosition(view.pendingScrollPosition);
			view.pendingScrollPosition=-1;
		}
	}
	
}
