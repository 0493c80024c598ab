/*
 * Notified through onSearch; DialogHeader hides its search field when no listener is set.
 */
package com.melririx.ui.view;

public interface SearchListener {

	void onSearch();
}
