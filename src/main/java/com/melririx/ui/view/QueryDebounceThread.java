package com.melririx.ui.view;

import android.app.Activity;

/**
 * Debounce: typing "a" then "b" within 500 ms refreshes once, for "ab". The header's context must
 * be an Activity.
 */
class QueryDebounceThread extends Thread {
  /**
   * @param updateId The id of the query change.
   */
  QueryDebounceThread(final HeaderQueryListener listener, final long updateId) {
    super();
    this.listener = listener;
    this.updateId = updateId;
  }
  final HeaderQueryListener listener;

  @Override
  public void run() {
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
    }
    // A newer change has replaced lastQueryId, so a stale thread exits without refreshing.
    if (updateId == listener.header.lastQueryId) {
      Activity activity = (Activity) listener.header.getContext();
      activity.runOnUiThread(new QueryDebounceTask(this));
    }
  }
  
  private final long updateId;
}
