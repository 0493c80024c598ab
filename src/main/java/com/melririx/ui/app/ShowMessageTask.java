package com.melririx.ui.app;

import android.app.AlertDialog;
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
            // A null listener on the ok button means the button only dismisses the dialog.
            new AlertDialog.Builder(this.activity).setMessage(this.message).setPositiveButton(ResourceIds.StringRes.ok, null).show();
        } else {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast toast = Toast.makeText(this.activity, this.message, 1);

            // Gravity 48 is Gravity.TOP, so the toast shows at the top edge with no offset.
            toast.setGravity(48, 0, 0);
            toast.show();
        }

    }
}
