/*
 * Posted task that tells the list's adapter its data changed; the adapter must be a BaseAdapter.
 */
package com.melririx.ui.view.playback;

import android.widget.BaseAdapter;

class NotifyAdapterRunnable implements Runnable {
   final DynamicListView list;

   NotifyAdapterRunnable(DynamicListView list) {
      this.list = list;
   }

   @Override
   public void run() {
      ((BaseAdapter)this.list.getAdapter()).notifyDataSetChanged();
   }
}
