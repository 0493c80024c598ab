/*
 * Login button listener that passes the contents of the username and password fields to the
 * dialog's attemptLogin.
 */
package com.melririx.ui.view.datasource.tidal;

import android.view.View;
import android.widget.EditText;

class LoginClickListener implements View.OnClickListener {
    final TidalLoginDialog dialog;
    
        private final EditText usernameField;
        private final EditText passwordField;

        LoginClickListener(TidalLoginDialog dialog, EditText usernameField,
                                  EditText passwordField) {
            this.dialog = dialog;
            this.usernameField = usernameField;
            this.passwordField = passwordField;
        }

        @Override
        public void onClick(View v) {
            // The fields are read on each click, so edits made after setup are used.
            dialog.attemptLogin(usernameField.getText().toString(),
                    passwordField.getText().toString());
        }
    }
