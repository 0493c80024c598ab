/*
 * Recomputes the header's label visibility whenever the watched view gains or loses focus; the new
 * focus state itself is not used.
 */
package com.melririx.ui.view;

import android.view.View;

class HeaderFocusListener implements View.OnFocusChangeListener {
  HeaderFocusListener(DialogHeader header) {
    this.header = header;
  }
  
  final DialogHeader header;
  
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    header.updateLabelVisibility();
  }
}
