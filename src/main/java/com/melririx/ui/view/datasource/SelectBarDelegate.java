/*
 * Callbacks a SelectBar uses to learn whether selection is on or anything is selected and to play
 * the selection; setSelectBar hands over the bar once it has wired its buttons.
 */
package com.melririx.ui.view.datasource;

public interface SelectBarDelegate {

	void setSelectBar(SelectBar selectBar);

	void updateListView(boolean updateScreen);

	boolean isSelectionEnabled();

	boolean hasSelectedItems();
	
	boolean playSelection();

	void onSelectAllChanged(boolean on);

}
