/*
 * UI-thread step of the delayed refresh: it redraws the rows of the topmost pushed page when that
 * page is a ListView, or the rows of the root adapter when no page is pushed.
 */
package com.melririx.ui.view.settings;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

class NotifyDataChangedRunnable
  implements Runnable
{
  final DelayedRefreshThread thread;
  
  NotifyDataChangedRunnable(DelayedRefreshThread thread)
  {
    this.thread = thread;
  }
  
  public void run()
  {
    if (this.thread.settingsView.pageViews.size() > 0)
    {
      View view = (View)this.thread.settingsView.pageViews.get(this.thread.settingsView.pageViews.size() - 1);
      // Top pages that are not lists are left as they are; a ListView's adapter must extend
      // BaseAdapter.
      if ((view instanceof ListView))
      {
        ListView listView = (ListView)view;
        BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
        adapter.notifyDataSetChanged();
      }
    }
    else
    {
      this.thread.settingsView.adapter.notifyDataSetChanged();
    }
  }
}
