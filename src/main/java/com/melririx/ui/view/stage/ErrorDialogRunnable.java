/*
 * Shows an alert dialog with the given message and one OK button whose listener does nothing, so
 * pressing it only dismisses the dialog.
 */
package com.melririx.ui.view.stage;

import android.app.AlertDialog;
import com.melririx.player.ui.resources.ResourceIds;

class ErrorDialogRunnable implements Runnable {
    final StagePlaybackView view;
    private final String message;

    ErrorDialogRunnable(StagePlaybackView aView, String aMessage) {
        view = aView;
        message = aMessage;
    }

    public void run() {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(ResourceIds.StringRes.ok, new NoOpClickListener(this))
                .show();
    }
}
