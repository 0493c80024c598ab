/*
 * Reacts to a login attempt by reading the auth manager's state. A failed login shows a
 * wrong-credentials alert; a successful one shows an info alert and starts DelayedAuthThread,
 * which later hands over to AuthSuccessRunnable. It must run on the UI thread because it shows
 * alerts.
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.AlertDialog;
import android.util.Log;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.ui.resources.ResourceIds;

class LoginResultHandler implements Runnable {
    final TidalLoginDialog dialog;
    
        LoginResultHandler(TidalLoginDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            Log.d("com.melririx.player.ui", "Tidal authentication: " + dialog.authManager.getAuthState());
            // The state is read again for each check; any state other than failed or succeeded
            // shows nothing.
            if (dialog.authManager.getAuthState() ==
                    TidalConnector.AuthState.TIDAL_AUTH_FAILED) {
                new AlertDialog.Builder(dialog.getContext()).
                        setMessage(dialog.getContext().getString(ResourceIds.StringRes.TidalWrongCredentials)).
                        setPositiveButton(ResourceIds.StringRes.ok, null).show();
            }
            if (dialog.authManager.getAuthState() ==
                    TidalConnector.AuthState.TIDAL_AUTH_SUCCEEDED) {
                new AlertDialog.Builder(dialog.getContext()).
                        setMessage(dialog.getContext().getString(ResourceIds.StringRes.TidalLoginInfo)).
                        setPositiveButton(ResourceIds.StringRes.ok, null).show();
                final LoginResultHandler handler = this;
                new DelayedAuthThread(handler).start();
            }
        }
    }
