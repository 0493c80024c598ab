package com.melririx.ui.view.playback;

class RemovalAnimationRunnable implements Runnable {
   private final int position;
   final DelayedRemovalThread owner;

   RemovalAnimationRunnable(DelayedRemovalThread owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void run() {
      // The position field holds the row height measured before the swipe; the animation shrinks
      // it to zero.
      HeightAnimation animation = new HeightAnimation(this.owner.owner, this.owner.owner.entryView, this.position, 0.0F, new ViewRemovalCallback(this));
      this.owner.owner.entryView.startAnimation(animation);
   }
}
