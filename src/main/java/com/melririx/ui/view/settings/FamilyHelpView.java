/*
 * Help web view whose URL depends on the language-code string resource. A code of "de" loads an
 * item page on the main site, and every other code loads the start page of a separate family host.
 */
package com.melririx.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds.StringRes;
import com.melririx.ui.view.AbstractMelririxWebView;

public class FamilyHelpView extends AbstractMelririxWebView {
   public FamilyHelpView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public String getUrlToLoad() {
      return "de".equals(this.getContext().getResources().getString(StringRes.languageCode))?"http://www.media-player.example/index.php?option=com_k2&view=item&layout=item&id=86&Itemid=149":"http://family.media-player.example";
   }
}
