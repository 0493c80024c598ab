/*
 * Finishes closing the overlay when its hide animation ends: detaches the dialog, suspends its
 * pausable views, clears the controller's dialog and closing flag, and moves the pinned view back
 * to the parent it had before.
 */
package com.melririx.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
  final OverlayController overlayController;

  HideAnimationListener(OverlayController overlayController) {
    this.overlayController = overlayController;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    overlayController.dialogView.setVisibility(View.GONE);
    ViewParent parent = overlayController.dialogView.getParent();
    ViewGroup group = (ViewGroup) parent;
    group.removeView(overlayController.dialogView);
    // Release runs before dialogView is cleared because it walks that view's tree.
    releaseOverlay();
    overlayController.dialogView = null;
    // Clearing the flag lets the next hide call start a new animation instead of returning early.
    overlayController.isClosing = false;
    // Moves the pinned view only when repositionPinned took it away from its saved parent, which
    // happens in landscape or with the tablet layout.
    if (overlayController.pinnedParent != null && overlayController.pinnedView.getParent() != overlayController.pinnedParent) {
      ViewGroup pinned = (ViewGroup) overlayController.pinnedView.getParent();
      pinned.removeView(overlayController.pinnedView);
      overlayController.pinnedParent.addView(overlayController.pinnedView);
    }
  }

  private void releaseOverlay() {
    overlayController.release();
  }
}
