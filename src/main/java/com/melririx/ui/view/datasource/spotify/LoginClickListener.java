/*
 * Click handler for the login button. When the user is signed in, it logs off on a background
 * thread while the UI resets at once: the stack is cleared, the editorial tab is replaced by the
 * help tab and loaded, and the button label is refreshed. Otherwise it starts login.
 */
package com.melririx.ui.view.datasource.spotify;

import android.view.View;

import com.melririx.player.ui.resources.ResourceIds;

class LoginClickListener implements View.OnClickListener {

    final AbstractSpotifyDataSourceView owner;

    LoginClickListener(AbstractSpotifyDataSourceView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.client.isAuthenticated()) {
            // The logoff runs off the UI thread; the tab changes below do not wait for it to
            // finish.
            new LogoutThread(this).start();
            owner.clearStack();
            owner.getTabBar().replaceTab(ResourceIds.StringRes.TidalEditorialAndFriends, ResourceIds.StringRes.TidalHelp);
            owner.selectTabAndLoad(ResourceIds.StringRes.TidalHelp);
            owner.refreshLoginButton();
        } else {
            owner.onLoginClicked();
        }
    }
}
