/*
 * Finishes a crossfade: sets the faded-out image to the playback's pause icon, clears both images'
 * animations, and restarts the view's icon animation on the visible image.
 */
package com.melririx.ui.view.stage;

import android.widget.ImageView;

class ImageResetRunnable implements Runnable {
    final CrossfadeRunnable parent;
    private final ImageView fromImage;
    private final ImageView toImage;

    ImageResetRunnable(CrossfadeRunnable aParent, ImageView aFromImage, ImageView aToImage) {
        parent = aParent;
        fromImage = aFromImage;
        toImage = aToImage;
    }

    public void run() {
        int img = parent.view.getPauseIcon(parent.view.playback);
        fromImage.setImageResource(img);
        fromImage.clearAnimation();
        toImage.clearAnimation();
        // Clearing happens first so the icon animation starts fresh; a null iconAnimation leaves
        // the image static.
        if (parent.view.iconAnimation != null) {
            toImage.startAnimation(parent.view.iconAnimation);
        }
    }
}
