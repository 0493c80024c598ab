package com.melririx.ui.view.playback;

class RemovalAnimationRunnable implements Runnable {
   private final int height;
   final DelayedRemovalThread owner;

   RemovalAnimationRunnable(DelayedRemovalThread owner, int height) {
      this.owner = owner;
      this.height = height;
   }

   @Override
   public void run() {
      // The height is the row height measured before the swipe; the animation shrinks
      // it to zero.
      HeightAnimation animation = new HeightAnimation(this.owner.owner, this.owner.owner.entryView, this.height, 0.0F, new ViewRemovalCallback(this));
      this.owner.owner.entryView.startAnimation(animation);
   }
}
