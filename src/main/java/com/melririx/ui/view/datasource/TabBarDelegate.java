/*
 * Supplies a TabBar with its tab string ids and initially selected tab, receives the bar once
 * built, and answers tab selection and stack queries.
 */
package com.melririx.ui.view.datasource;

public interface TabBarDelegate {

	void setTabBar(TabBar tabBar);

	boolean hasStackItems(int tabResId);
	
	boolean onTabSelected(int tabResId);

	int getInitiallySelectedTab();

	int[] getTabItemResourceIds();

}
