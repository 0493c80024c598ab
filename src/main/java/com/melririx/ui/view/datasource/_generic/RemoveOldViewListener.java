package com.melririx.ui.view.datasource._generic;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a view switch: when the old view has slid out it is removed, and the flags set by
 * onViewSwitched are cleared in onAfterLayout.
 */
class RemoveOldViewListener implements Animation.AnimationListener {
  final GenericDataSourceView view;
  private final View oldView;

  RemoveOldViewListener(GenericDataSourceView view, View oldView) {
    this.view = view;
    this.oldView = oldView;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.removeView(oldView);
    view.onAfterLayout();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
