/*
 * Second half of the artwork cross-fade. When the fade-out animation ends, it puts the new artwork
 * into the playback view's image and fades it back in over 500 ms. It reaches that view through
 * its owning fade-out task, whose owner holds it.
 */
package com.melririx.ui.view.playback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.melririx.player.ui.resources.ResourceIds.DrawableRes;

class ArtworkFadeInListener implements Animation.AnimationListener {
   private final Object artwork;
   final ArtworkFadeOutTask owner;

   ArtworkFadeInListener(ArtworkFadeOutTask owner, Object artwork) {
      this.owner = owner;
      this.artwork = artwork;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // A null artwork falls back to the logo drawable. A Drawable or Bitmap is set directly, and
      // any other type throws from the animation callback.
      if(this.artwork != null) {
         if(this.artwork instanceof Drawable) {
            this.owner.owner.view.artworkView.setImageDrawable((Drawable)this.artwork);
         } else if(this.artwork instanceof Bitmap) {
            this.owner.owner.view.artworkView.setImageBitmap((Bitmap)this.artwork);
         } else {
            throw new RuntimeException("unsupported artwork format");
         }
      } else {
         this.owner.owner.view.artworkView.setImageResource(DrawableRes.mp_logo);
      }

      // Fades from transparent to opaque over 500 ms. Fill-after keeps the final alpha applied
      // once it ends.
      AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
      fadeIn.setDuration(500L);
      fadeIn.setFillAfter(true);
      this.owner.owner.view.artworkView.startAnimation(fadeIn);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
