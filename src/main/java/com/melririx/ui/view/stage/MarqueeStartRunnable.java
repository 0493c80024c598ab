/*
 * Marks the label view as selected; a TextView set to marquee ellipsizing scrolls only while
 * selected.
 */
package com.melririx.ui.view.stage;

class MarqueeStartRunnable implements Runnable {
    final StagePlaybackView view;

    MarqueeStartRunnable(StagePlaybackView aView) {
        view = aView;
    }

    public void run() {
        view.getLabelView().setSelected(true);
    }
}
