/*
 * Background thread that hands the captured username and password to the auth manager's login,
 * keeping that call off the UI thread.
 */
package com.melririx.ui.view.datasource.tidal;

class LoginThread extends Thread {
    final TidalLoginDialog dialog;
    
        private final String username;
        private final String password;

        LoginThread(TidalLoginDialog dialog, String username,
                           String password) {
            this.dialog = dialog;
            this.username = username;
            this.password = password;
        }

        @Override
        public void run() {
            dialog.authManager.login(username, password);
        }
    }
