/*
 * Runs the blocking Deezer authentication on its own thread, using credentials captured when the
 * thread is created.
 */
package com.melririx.ui.view.datasource.deezer;

//----------------------------------------------------------------------------
class DeezerLoginThread extends Thread
{
    final DeezerLoginDialog dialog;
    
    private final String username;
    private final String password;
    
    //----------------------------------------------------------------------------
    DeezerLoginThread(DeezerLoginDialog dialog, String username, String password)
    {
        this.dialog     = dialog;
        this.username   = username;
        this.password   = password;
    }
    
    //----------------------------------------------------------------------------
    @Override
    public void run()
    {
        // Nothing is returned here; the outcome stays in the dialog's session, which is where
        // DeezerLoginResultRunnable reads the auth state.
        dialog.session.authenticateUser(username, password);
    }
    
}
