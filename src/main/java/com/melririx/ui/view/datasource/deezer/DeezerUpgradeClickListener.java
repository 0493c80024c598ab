/*
 * Click handler for the upgrade button. When the data source view is not logged in, it shows a
 * not-yet-available alert. When it is logged in, it pushes either an upgrade view or, without an
 * authenticated session, an account-creation view, each with a title string and a black
 * background.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.AlertDialog;
import android.view.View;

import com.melririx.player.ui.resources.ResourceIds;

//-----------------------------------------------------------------------------
class DeezerUpgradeClickListener implements View.OnClickListener
{
    final AbstractDeezerDataSourceView dataSourceView;
    
    //-------------------------------------------------------------------------
    DeezerUpgradeClickListener(AbstractDeezerDataSourceView dataSourceView)
    {
        this.dataSourceView = dataSourceView;
    }

    //-------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        // The view's loggedIn flag and the session's isAuthenticated are separate checks: the
        // first decides between the alert and a pushed view, the second decides which view is
        // pushed.
        if (!dataSourceView.loggedIn)
        {
            new AlertDialog.Builder(dataSourceView.getContext()).
            setMessage(dataSourceView.getContext().getString(ResourceIds.StringRes.DeezerNotYetAvailable)).
            setPositiveButton(ResourceIds.StringRes.ok, null).show();
        }
        else
        {
            View upgradeView;
            String title;
            
            if (dataSourceView.session.isAuthenticated())
            {
                upgradeView = new DeezerUpgradeView(dataSourceView.getContext(), null);
                title = dataSourceView.getContext().getString(ResourceIds.StringRes.DeezerUpgradeToPremium);
                
                int newLine = title.indexOf("\n");
                // Keeps only the text after the first newline, and only when that newline is past
                // position 0; for example "A\nB" becomes "B", while "\nB" is kept whole.
                title = newLine > 0 ? title.substring(newLine + "\n".length()) : title;
            }
            else
            {
                upgradeView = new DeezerRegisterView(dataSourceView.getContext(), null);
                title = dataSourceView.getContext().getString(ResourceIds.StringRes.DeezerCreateAccount);
            }            
        
            upgradeView.setBackgroundColor(dataSourceView.getContext().getResources().
                                                    getColor(android.R.color.black));
            
            dataSourceView.pushView(upgradeView, title);
        }
    }
}
