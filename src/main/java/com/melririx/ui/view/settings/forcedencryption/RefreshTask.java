/*
 * Posted by ForcedEncryptionAdapter.scheduleRefresh and run on the main thread, it first clears
 * the pending flag so that later events can schedule again. It then installs the newest loaded
 * list and notifies the ListView.
 */
package com.melririx.ui.view.settings.forcedencryption;

/**
 * A task that refreshes the adapter data set.
 */
class RefreshTask implements Runnable {
    final ForcedEncryptionAdapter adapter;

    RefreshTask(ForcedEncryptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyScheduled = false;
        adapter.speakers = adapter.loaded;
        adapter.notifyDataSetChanged();
    }
}
