package com.melririx.ui.view.stage;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Animation class for label spacer. */
public class SpacerAnimation extends Animation {
    private StagePlaybackView playbackView;
    private boolean expand;
    private AnimationEndListener listener;

    /**
     * Create animation.
     * @param aPlaybackView playback view to work on
     * @param aExpand expand (true) or collapse (false) spacer area?
     * @param aListener listener to report back cycle end
     */
    public SpacerAnimation(StagePlaybackView aPlaybackView, boolean aExpand, AnimationEndListener aListener) {
        playbackView = aPlaybackView;
        expand = aExpand;
        listener = aListener;
        // The spacer height gets a 0..1 fraction, rising when expanding and falling when
        // collapsing.
        setDuration(200);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (expand)
            playbackView.setSpacerHeight(interpolatedTime);
        else
            playbackView.setSpacerHeight(1 - interpolatedTime);
        // The listener is called from the frame that reaches time 1, not from Animation's own end
        // callback.
        if (interpolatedTime >= 1) {
            listener.onAnimationEnd();
        }
    }

    public interface AnimationEndListener {
        public void onAnimationEnd();
    }
}
