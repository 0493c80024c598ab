/*
 * Runnable that shows a message: an alert dialog with an OK button normally, or a long toast when
 * the configuration suppresses error messages.
 */
package com.melririx.ui.app;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.Toast;

import com.melririx.player.ui.resources.ResourceIds;

class ShowMessageTask implements Runnable {
    final MainActivity activity;
    private final String message;

    ShowMessageTask(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!this.activity.getPlayerModel().getConfiguration().isSuppressErrorMessages()) {
            new AlertDialog.Builder(this.activity).setMessage(this.message).setPositiveButton(ResourceIds.StringRes.ok, null).show();
        } else {
            Toast toast = Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG);

            // TOP gravity with zero offsets pins the toast to the upper edge of the screen.
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }

    }
}
