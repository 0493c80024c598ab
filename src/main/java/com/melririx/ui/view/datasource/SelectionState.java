/*
 * A dirty flag; while it is set, SelectionManager.playSelection reports success without playing
 * anything.
 */
package com.melririx.ui.view.datasource;

public interface SelectionState {

	boolean isDirty();

	void clearDirty();

}
