/*
 * Background thread that calls logoff on the connector of the view that owns the listener.
 */
package com.melririx.ui.view.datasource.spotify;

class LogoutThread extends Thread
{
    final LoginClickListener parentListener;

    LogoutThread(LoginClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        parentListener.owner.client.logoff();
    }
}
