/*
 * Runs on the UI thread after an artwork load. If its request is still the newest, it records the
 * artwork and fades the current image out over 500 ms, handing the loaded icon to a fade-in
 * listener.
 */
package com.melririx.ui.view.playback;

import android.view.animation.AlphaAnimation;

class ArtworkFadeOutTask implements Runnable {
   private final Object artwork;
   private final Object loadedArtwork;
   private final long requestId;
   final ArtworkLoadTask owner;

   ArtworkFadeOutTask(ArtworkLoadTask owner, long requestId, Object artwork, Object loadedArtwork) {
      this.owner = owner;
      this.requestId = requestId;
      this.artwork = artwork;
      this.loadedArtwork = loadedArtwork;
   }

   @Override
   public void run() {
      // A superseded request does nothing, so a slow load cannot replace newer artwork.
      if(this.requestId == this.owner.view.loadId) {
         // The view keeps the artwork given at construction, while the image shown later is the
         // provider's icon.
         this.owner.view.loadedArtwork = this.artwork;
         AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
         animation.setDuration(500L);
         animation.setAnimationListener(new ArtworkFadeInListener(this, this.loadedArtwork));
         this.owner.view.artworkView.startAnimation(animation);
      }

   }
}
