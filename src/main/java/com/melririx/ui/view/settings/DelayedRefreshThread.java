/*
 * Background thread that waits 500 ms, clears SettingsView.refreshScheduled and then posts
 * NotifyDataChangedRunnable to the UI thread. An interrupt only cuts the wait short. The context
 * must be a MainActivity.
 */
package com.melririx.ui.view.settings;

import com.melririx.ui.app.MainActivity;

class DelayedRefreshThread
  extends Thread
{
  final SettingsView settingsView;
  
  DelayedRefreshThread(SettingsView settingsView)
  {
    this.settingsView = settingsView;
  }
  
  public void run()
  {
    try
    {
      sleep(500L);
    }
    catch (InterruptedException ie) {}
    this.settingsView.refreshScheduled = false;
    ((MainActivity)this.settingsView.getContext()).runOnUiThread(new NotifyDataChangedRunnable(this));
  }
}
