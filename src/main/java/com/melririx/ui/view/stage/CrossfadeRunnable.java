/*
 * Crossfades two ImageViews over two seconds, fading in the label image when visible and fading it
 * out otherwise, and records the choice in the view's showingPlay flag.
 */
package com.melririx.ui.view.stage;

import android.widget.ImageView;

class CrossfadeRunnable implements Runnable {
    final StagePlaybackView view;
    private final boolean visible;
    private final ImageView labelImage;
    private final ImageView otherImage;

    CrossfadeRunnable(StagePlaybackView aView, boolean aVisible, ImageView aLabelImage, ImageView aOtherImage) {
        view = aView;
        visible = aVisible;
        labelImage = aLabelImage;
        otherImage = aOtherImage;
    }

    public void run() {
        view.showingPlay = visible;
        // The reset is posted after the same 2000 ms as the fade, so the faded-out image is only
        // reset once it is invisible; hiding posts no reset.
        if (visible) {
            labelImage.animate().setDuration(2000L).alpha(1.0F);
            otherImage.animate().setDuration(2000L).alpha(0.0F);
            view.postDelayed(new ImageResetRunnable(this, otherImage, labelImage), 2000L);
        } else {
            labelImage.animate().setDuration(2000L).alpha(0.0F);
            otherImage.animate().setDuration(2000L).alpha(1.0F);
        }
    }
}
