/*
 * Posted by LoadTabThread to clear the select bar's selection on the UI thread.
 */
package com.melririx.ui.view.datasource.tidal.music;

class SelectBarHider implements Runnable {
    final LoadTabThread owner;

    SelectBarHider(LoadTabThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.sourceView.getSelectBar().clearSelection();
    }
}
