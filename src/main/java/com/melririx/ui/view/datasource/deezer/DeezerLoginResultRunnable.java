/*
 * Runs on whatever thread it is posted to and reports the state of the dialog's Deezer session. A
 * failed authentication shows a wrong-credentials alert. A successful one shows an info alert,
 * resets both Deezer views, pops the login view and refreshes the account UI. Any other state is
 * only logged.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.AlertDialog;
import android.util.Log;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.deezer.DeezerConnector;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicDataSourceView;
import com.melririx.ui.view.datasource.deezer.radio.DeezerRadioDataSourceView;

//----------------------------------------------------------------------------
class DeezerLoginResultRunnable implements Runnable
{
    final DeezerLoginDialog dialog;
    
    //-------------------------------------------------------------------------
    DeezerLoginResultRunnable(DeezerLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    //------------------------------------------------------------------------
    @Override
    public void run()
    {
        // Every run is logged, including states other than failed and succeeded, which show no
        // dialog.
        Log.d("com.melririx.player.ui", 
              "Deezer authentication: " + 
                      dialog.session.getAuthState());
        
        // The auth state is read separately for the log and for each check, so the two branches
        // test independent reads of the session.
        if (dialog.session.getAuthState() == DeezerConnector.AuthState.DEEZER_AUTH_FAILED)
        {
            // Dialogs are built on the login dialog's context, so this must run on the UI thread
            // that owns that context.
            new AlertDialog.Builder(dialog.getContext())
            .setMessage(dialog.getContext().getString(ResourceIds.StringRes.DeezerWrongCredentials))
            .setPositiveButton(ResourceIds.StringRes.ok, null)
            .show();
        }
                
        if (dialog.session.getAuthState() == DeezerConnector.AuthState.DEEZER_AUTH_SUCCEEDED)
        {
            new AlertDialog.Builder(dialog.getContext())
            .setMessage(dialog.getContext().getString(ResourceIds.StringRes.DeezerLoginInfo))
            .setPositiveButton(ResourceIds.StringRes.ok, null)
            .show();
                
            // On success the stacks both Deezer views saved while logged out are emptied, the
            // login view is popped and the account UI refreshed after the info dialog opens.
            DeezerRadioDataSourceView.checkLoginStatus();
            DeezerMusicDataSourceView.checkLoginStatus();
            dialog.dataSource.popStackView(true);
            dialog.dataSource.refreshAccountUi();              
        } 
    }
}
