/*
 * Handles a tap on a tab item by asking the tab bar's delegate to select that tab. It vibrates
 * when the delegate accepts and plays the OK indicator otherwise.
 */
package com.melririx.ui.view.datasource;

import android.view.View;

import com.melririx.ui.device.DeviceUtils;

class TabBarItemClickListener implements View.OnClickListener {
  final TabBarItem tabBarItem;

  TabBarItemClickListener(TabBarItem tabBarItem) {
    this.tabBarItem = tabBarItem;
  }

  @Override
  public void onClick (View view) {
    // Re-tapping the tab that is already selected reaches onTabSelected only when the delegate has
    // stack items. Otherwise short-circuiting skips the call, so no view switch happens.
    if ((tabBarItem.tabBar.getSelected() != tabBarItem.textResId ||
        tabBarItem.tabBar.getDelegate().hasStackItems(tabBarItem.textResId))
        && tabBarItem.tabBar.getDelegate().onTabSelected(tabBarItem.textResId)) {
      DeviceUtils.vibrate(tabBarItem.getContext());
    } else {
      DeviceUtils.playOkIndicator(tabBarItem.getContext());
    }
  }
}
