/*
 * Runnable that pauses a restricted playback and then shows a restriction dialog with a single OK
 * button. It is built from a tracker map entry whose key must be a Playback.
 */
package com.melririx.ui.view.datasource.spotify;

import android.app.AlertDialog;

import com.melririx.player.layout.Playback;
import com.melririx.player.ui.resources.ResourceIds;

import java.util.Map;

class RestrictionDialogTask implements Runnable {

    final SpotifyFavoritesTracker owner;
    private final Map.Entry entry;

    RestrictionDialogTask(SpotifyFavoritesTracker owner, Map.Entry candidate) {
        this.owner = owner;
        this.entry = candidate;
    }

    // must call from UI context, for example by calling activity.runOnUiThread()
    @Override
    public void run() {
        ((Playback) entry.getKey()).pausePlayback();

        // The owner's context is used to build the dialog, so it has to be able to show dialogs.
        // The OK button has a null listener, so tapping it just closes the dialog.
        new AlertDialog.Builder(owner.context)
                .setTitle(owner.context.getString(ResourceIds.StringRes.TidalRestriction))
                .setMessage(owner.context.getString(ResourceIds.StringRes.TidalRestrictionText))
                .setPositiveButton(ResourceIds.StringRes.ok, null)
                .show();
    }
}
