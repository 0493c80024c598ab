/*
 * Click handler for the login button: it reads the current text of the username and password
 * fields and passes both to the dialog's attemptLogin.
 */
package com.melririx.ui.view.datasource.deezer;

import android.view.View;
import android.widget.EditText;

//-----------------------------------------------------------------------------
class DeezerLoginClickListener implements View.OnClickListener
{
    final DeezerLoginDialog dialog;
    
    private final EditText usernameField;
    private final EditText passwordField;
    
    //-------------------------------------------------------------------------
    DeezerLoginClickListener(DeezerLoginDialog dialog, 
                             EditText usernameEditText, EditText passwordEditText)
    {
        this.dialog         = dialog;
        this.usernameField  = usernameEditText;
        this.passwordField  = passwordEditText;
    }

    //-------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        // The text is read at click time, so edits made up to the click are included; empty fields
        // are passed as empty strings.
        dialog.attemptLogin(usernameField.getText().toString(),
                            passwordField.getText().toString());
    }
}
