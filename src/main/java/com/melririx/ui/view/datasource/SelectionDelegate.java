/*
 * List-side callbacks for SelectionManager: mapping raw selected objects to playlist entries,
 * matching items beyond equals, redrawing the list, and supplying the visible entries used by
 * select all and when nothing is selected.
 */
package com.melririx.ui.view.datasource;

import com.melririx.player.model.AbstractPlaylistEntry;

import java.util.Collection;

public interface SelectionDelegate {

	AbstractPlaylistEntry getEntry(Object rawEntry);
	
	void updateListView(boolean updateScreen);

	boolean isSameItem(Object object, Object id);

	Collection<Object> getAllVisibleEntriesToPlayIfNoneSelected();

}
