package com.melririx.ui.view.datasource;

/**
 * The returned tab ids double as title string resources and as map keys.
 */
public interface TabBarDelegate {

	void attachTabBar(TabBar tabBar);

	boolean isTabEnabled(int tabResId);
	
	boolean isTabVisible(int tabResId);

	int getInitiallySelectedTab();

	int[] getTabItemResourceIds();

}
