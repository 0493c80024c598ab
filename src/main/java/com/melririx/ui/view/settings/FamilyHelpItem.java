/*
 * Settings row whose page is a FamilyHelpView web view on a black background; ItemClickListener
 * pushes that view under the title returned by getTitle.
 */
package com.melririx.ui.view.settings;

import android.view.View;

import app.model.ModelNode;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;

class FamilyHelpItem extends SettingsItem
{
  final SettingsView settingsView;
  
  FamilyHelpItem(SettingsView settingsView, ModelNode node)
  {
    super(node);
    this.settingsView = settingsView;
  }
  
  @Override
  public String getTitle()
  {
    // The title is read from the kitchenRadioHelp string resource, the same one
    // KitchenRadioHelpItem uses.
    return settingsView.getContext().getResources().getString(ResourceIds.StringRes.kitchenRadioHelp);
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    AbstractMelririxWebView returnValue = new FamilyHelpView(settingsView.getContext(), null);
    returnValue.setBackgroundColor(settingsView.getContext().getResources().getColor(android.R.color.black));
    return returnValue;
  }
}
