/*
 * Background thread that waits about one second and then applies the given selection manager. An
 * interrupt only cuts the wait short, and apply still runs.
 */
package com.melririx.ui.view.datasource._generic;

import com.melririx.ui.view.datasource.SelectionManager;

class DelayedAction extends Thread {
	private final SelectionManager selection;

	final GenericDataSourceView view;
	
	DelayedAction(GenericDataSourceView view, SelectionManager selectionManager) {
		super();
		this.view=view;
		selection=selectionManager;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ignored) {}
		selection.apply();
	}
}
