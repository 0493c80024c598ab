/*
 * Forwards every click on its view to the select bar's back handling, whatever view was clicked.
 */
package com.melririx.ui.view.datasource;

import android.view.View;

class SelectBarResetListener implements View.OnClickListener {
  final SelectBar selectBar;

  SelectBarResetListener(SelectBar selectBar) {
    this.selectBar = selectBar;
  }

  @Override
  public void onClick(android.view.View view) {
    selectBar.handleBackPressed();
  }
}
