/*
 * Callback that receives the index of a selected menu page.
 */
package com.melririx.ui.view.menu;

public interface PageSelectListener {
	public void onPageSelected(int pageIndex);
}
