/*
 * Clears the select bar's selection on the UI thread, reaching the view through the tab load
 * thread's adapter.
 */
package com.melririx.ui.view.datasource.deezer.music;

class SelectBarHideTask implements Runnable {
    final TabLoadThread owner;

    SelectBarHideTask(TabLoadThread tabLoadThread) {
        owner = tabLoadThread;
    }

    @Override
    public void run() {
        owner.owner.sourceView.getSelectBar().clearSelection();
    }
}
