/*
 * Runs when a page's exit animation ends: it suspends the page if it is Pausable, detaches it from
 * the frame, drops the last entry of pageTitles and shows the new last title in the dialog header.
 */
package com.melririx.ui.view.settings;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

class RemoveViewAnimationListener implements Animation.AnimationListener
{
  final SettingsView settingsView;
  private final View view;
  private final FrameLayout parent;
  
  RemoveViewAnimationListener(SettingsView settingsView, View view, FrameLayout parent)
  {
    this.settingsView = settingsView;this.view = view;this.parent = parent;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    if ((view instanceof Pausable)) {
      ((Pausable)view).suspend();
    }
    parent.removeView(view);
    // A title must have been pushed for this page, or the removal throws; removing the last title
    // leaves the header unchanged.
    settingsView.pageTitles.remove(settingsView.pageTitles.size() - 1);
    if (settingsView.pageTitles.size() > 0)
    {
      String title = (String)settingsView.pageTitles.get(settingsView.pageTitles.size() - 1);
      settingsView.dialogHeader.initialize(title, -1);
    }
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
