/*
 * Drives a scale animation from the playback's live level instead of elapsed time, so the scaled
 * view acts as a level meter. While playing or with a pending stop or pause, the level times 0.6
 * is limited to 0..1 and is used as the animation progress; it never falls more than 0.05 below
 * the last shown value per frame. Any other state shows the start scale.
 */
package com.melririx.ui.view.stage;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import com.melririx.player.layout.PlaybackState;

class ProgressScaleAnimation extends ScaleAnimation {
    final StagePlaybackView view;
    /**
     * -1 means nothing has been shown yet, so the first frame skips the decay step.
     */
    private double lastProgress = -1.0D;

    ProgressScaleAnimation(StagePlaybackView aView, float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);

        view = aView;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if ((view.playback != null) && ((view.playback.getState() == PlaybackState.PLAYING) || (view.playback.getState() == PlaybackState.REQUEST_STOP) || (view.playback.getState() == PlaybackState.REQUEST_PAUSE))) {
            double position = view.levelMonitor.getPlaybackLevel(view.playback) * 0.6D;
            if (lastProgress >= 0.0D) {
                // decay slowly from the last shown value
                position = Math.max(position, Math.max(lastProgress - 0.05F, 0.0D));
            }
            if (position < 0.0D) {
                position = 0.0D;
            }
            if (position > 1.0D) {
                position = 1.0D;
            }
            lastProgress = position;
            super.applyTransformation((float) position, t);
            // Each frame pauses for 31 ms, which limits updates to about 32 per second.
            try {
                Thread.sleep(31L);
            } catch (InterruptedException ignore) {
            }
        } else {
            super.applyTransformation(0.0F, t);
        }
    }
}
