/*
 * Dialog button listener that does nothing; the AlertDialog still closes because its buttons
 * dismiss it by default.
 */
package com.melririx.ui.view.stage;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    NoOpClickListener(ErrorDialogRunnable aOwner) {
        owner = aOwner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
