/*
 * Settings row whose page is a KitchenRadioHelpView web view on a black background;
 * ItemClickListener pushes that view with the kitchenRadioHelp string as the page title.
 */
package com.melririx.ui.view.settings;

import android.view.View;

import app.model.ModelNode;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;

class KitchenRadioHelpItem extends SettingsItem
{
  final SettingsView settingsView;
  
  KitchenRadioHelpItem(SettingsView settingsView, ModelNode node)
  {
    super(node);
    this.settingsView = settingsView;
  }
  
  @Override
  public String getTitle()
  {
    return settingsView.getContext().getResources().getString(ResourceIds.StringRes.kitchenRadioHelp);
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    AbstractMelririxWebView returnValue = new KitchenRadioHelpView(settingsView.getContext(), null);
    // The background is the framework's black color resource, matching the black ListView pages
    // built elsewhere.
    returnValue.setBackgroundColor(settingsView.getContext().getResources().getColor(android.R.color.black));
    return returnValue;
  }
}
