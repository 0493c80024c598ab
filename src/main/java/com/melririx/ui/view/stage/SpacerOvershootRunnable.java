/*
 * Sets the spacer height to 1.1, slightly past the full value of 1 that an expanding
 * SpacerAnimation ends at.
 */
package com.melririx.ui.view.stage;

class SpacerOvershootRunnable implements Runnable {
    final StagePlaybackView view;

    SpacerOvershootRunnable(StagePlaybackView aView) {
        view = aView;
    }

    public void run() {
        view.setSpacerHeight(1.1f);
    }
}
