/*
 * UI-thread step of the favorite check. It shows the favorite icon when the entry is a favorite
 * and the add-favorite icon otherwise, on the view the check was started for.
 */
package com.melririx.ui.view.playback;

import com.melririx.player.ui.resources.ResourceIds.DrawableRes;

class FavoriteIconUpdater implements Runnable {
   private final boolean favorite;
   final FavoriteCheckThread owner;

   FavoriteIconUpdater(FavoriteCheckThread owner, boolean favorite) {
      this.owner = owner;
      this.favorite = favorite;
   }

   @Override
   public void run() {
      if(this.favorite) {
         this.owner.view.favoriteButton.setImageResource(DrawableRes.favorite_button);
      } else {
         this.owner.view.favoriteButton.setImageResource(DrawableRes.favorite_add);
      }

   }
}
