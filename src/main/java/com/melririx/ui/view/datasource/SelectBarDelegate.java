package com.melririx.ui.view.datasource;

/**
 * SelectBar finds this in its parent's subtree and calls attachTo once, after its buttons are
 * wired.
 */
public interface SelectBarDelegate {

	void attachTo(SelectBar selectBar);

	void onSelectionChanged(boolean updateScreen);

	boolean selectAllIfNoneSelected();

	boolean canPlay();
	
	boolean isSelecting();

}
