/*
 * Waits 1.5 seconds off the UI thread after a successful login, then posts AuthSuccessRunnable to
 * the UI thread. The dialog's context must be an Activity for that cast to work.
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.Activity;

class DelayedAuthThread extends Thread {

    final LoginResultHandler handler;
    
        DelayedAuthThread(LoginResultHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // An interrupt only ends the wait early; the UI step still runs.
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // nothing to do
            }
            ((Activity)handler.dialog.getContext()).runOnUiThread(new AuthSuccessRunnable(this));
        }
    }
