package com.melririx.ui.view.settings.latency;

/**
 * A task that refreshes the adapter data set.
 */
class RefreshTask implements Runnable {
    final LatencyAdapter adapter;

    RefreshTask(LatencyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Reset first so that events raised during the notification can schedule a new refresh.
        adapter.notifyScheduled = false;
        adapter.speakers = adapter.loaded;
        adapter.notifyDataSetChanged();
    }
}
