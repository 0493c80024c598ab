/*
 * Help web view that chooses its URL from the language-code string resource. For "de" it loads one
 * item page on the main site, and for every other code it loads a different item page in the same
 * section.
 */
package com.melririx.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds.StringRes;
import com.melririx.ui.view.AbstractMelririxWebView;

public class KitchenRadioHelpView extends AbstractMelririxWebView {
   public KitchenRadioHelpView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public String getUrlToLoad() {
      String url;
      // The match is exact and case-sensitive, so a code such as "DE" or "de-AT" gets the second
      // page.
      if("de".equals(this.getContext().getResources().getString(StringRes.languageCode))) {
         url = "http://www.media-player.example/index.php?option=com_k2&view=item&layout=item&id=93&Itemid=147";
      } else {
         url = "http://www.media-player.example/index.php?option=com_k2&view=item&layout=item&id=76&Itemid=147";
      }

      return url;
   }
}
