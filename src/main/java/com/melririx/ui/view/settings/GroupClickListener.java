/*
 * Click handler for a top-level group row: the row's StringValue holds a string resource id as
 * decimal text, which is parsed and passed to showSubMenu to open that group's page.
 */
package com.melririx.ui.view.settings;

import android.view.View;

import app.model.ModelNode;
import app.model.value.StringValue;

class GroupClickListener
  implements View.OnClickListener
{
  final SettingsAdapter adapter;
  private final ModelNode item;
  
  GroupClickListener(SettingsAdapter adapter, ModelNode item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  public void onClick(View v)
  {
    adapter.showSubMenu(Integer.parseInt(((StringValue)item).getValue()));
  }
}
