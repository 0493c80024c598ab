/*
 * Tap handler for a SettingsItem row: it builds the item's page from the view's model and pushes
 * it.
 */
package com.melririx.ui.view.settings;

import android.view.View;

import com.melririx.ui.device.DeviceUtils;

class ItemClickListener
  implements View.OnClickListener
{
  final SettingsAdapter adapter;
  private final SettingsItem item;
  
  ItemClickListener(SettingsAdapter adapter, SettingsItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  public void onClick(View v)
  {
    this.adapter.currentView = item.createView(this.adapter.settingsView.getModel());
    // Null means the item acted without a page, for example by opening a dialog; then nothing is
    // pushed and there is no vibration.
    if (this.adapter.currentView != null)
    {
      this.adapter.settingsView.addPage(this.adapter.currentView, item.getTitle());
      DeviceUtils.vibrate(this.adapter.context);
    }
  }
}
