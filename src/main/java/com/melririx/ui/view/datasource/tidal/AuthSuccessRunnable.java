/*
 * Posted to the UI thread after a successful login; it pops the dialog on its parent view, then
 * tells that view the login state changed.
 */
package com.melririx.ui.view.datasource.tidal;

class AuthSuccessRunnable implements Runnable {

        final DelayedAuthThread parentThread;

        AuthSuccessRunnable(DelayedAuthThread parentThread) {
            this.parentThread = parentThread;
        }

        @Override
        public void run() {
            parentThread.handler.dialog.parentView.popDialog(true);
            parentThread.handler.dialog.parentView.onLoginStateChanged();
        }
    }
