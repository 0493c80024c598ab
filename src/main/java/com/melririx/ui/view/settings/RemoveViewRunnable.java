/*
 * Detaches a page from its FrameLayout, suspending it first if it is Pausable; unlike
 * RemoveViewAnimationListener, it leaves pageTitles and the dialog header untouched.
 */
package com.melririx.ui.view.settings;

import android.view.View;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

class RemoveViewRunnable
  implements Runnable
{
  final SettingsView settingsView;
  private final View view;
  private final FrameLayout parent;
  
  RemoveViewRunnable(SettingsView settingsView, View view, FrameLayout parent)
  {
    this.settingsView = settingsView;this.view = view;this.parent = parent;
  }
  
  public void run()
  {
    if ((view instanceof Pausable)) {
      ((Pausable)view).suspend();
    }
    parent.removeView(view);
  }
}
