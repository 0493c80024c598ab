/*
 * Posted to the UI thread by notifyOnUiThread. It calls the adapter's notifyDataSetChanged, which
 * resets the loaded items before notifying unless notifications are suspended.
 */
package com.melririx.ui.view.datasource._generic;

class NotifyDataSetChangedRunnable implements Runnable {
  final GenericDataSourceAdapter adapter;

  NotifyDataSetChangedRunnable(GenericDataSourceAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void run() {
    adapter.notifyDataSetChanged();
  }
}
