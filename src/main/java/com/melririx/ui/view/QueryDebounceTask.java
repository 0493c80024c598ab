/*
 * Runs on the UI thread for the newest query change: starts the header's search, then refreshes
 * its label visibility.
 */
package com.melririx.ui.view;

class QueryDebounceTask implements Runnable {
  QueryDebounceTask(QueryDebounceThread thread) {
    this.thread = thread;
  }
  final QueryDebounceThread thread;

  @Override
  public void run() {
    thread.listener.header.searchable.onSearch();
    thread.listener.header.updateLabelVisibility();
  }
}
