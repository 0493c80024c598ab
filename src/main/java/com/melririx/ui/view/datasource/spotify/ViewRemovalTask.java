/*
 * Runnable that dismissOverlay posts to run 500 ms after an overlay's slide-out starts. It
 * suspends a Pausable overlay and then detaches the overlay from the container that was captured
 * when dismissal began.
 */
package com.melririx.ui.view.datasource.spotify;

import android.view.View;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

class ViewRemovalTask implements Runnable {
    final AbstractSpotifyDataSourceView owner;
    private final View group;
    private final FrameLayout container;

    ViewRemovalTask(AbstractSpotifyDataSourceView owner, View group, FrameLayout container) {
        this.owner = owner;
        this.group = group;
        this.container = container;
    }

    @Override
    public void run() {
        // stop the overlay and remove it from its container
        if (group instanceof Pausable) {
            ((Pausable) group).suspend();
        }

        // Uses the captured container rather than the owner's current helpContainer, which may
        // have been replaced since.
        container.removeView(group);
    }
}
