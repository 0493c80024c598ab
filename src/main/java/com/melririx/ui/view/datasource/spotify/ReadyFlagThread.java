/*
 * Background thread whose run only sets the owning view's ready flag to true.
 */
package com.melririx.ui.view.datasource.spotify;

class ReadyFlagThread extends Thread
{
    final AbstractSpotifyDataSourceView owner;

    ReadyFlagThread(AbstractSpotifyDataSourceView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.ready = true;
    }
}
