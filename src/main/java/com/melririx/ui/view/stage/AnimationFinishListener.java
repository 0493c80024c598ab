/*
 * Ends a spacer animation: stores the target spacer state, clears the animating flag, schedules a
 * label update, and reapplies label spacing if the label's spacing disagrees with the spacer.
 */
package com.melririx.ui.view.stage;

class AnimationFinishListener implements SpacerAnimation.AnimationEndListener {
    final StagePlaybackView view;
    private final boolean visible;

    AnimationFinishListener(StagePlaybackView aView, boolean aVisible) {
        view = aView;
        visible = aVisible;
    }

    @Override
    public void onAnimationEnd() {
        view.fullSpacer = visible;
        view.animating = false;
        view.scheduleLabelUpdate();
        if (view.fullSpacer != view.labelWithSpace) {
            view.applyLabelSpacing();
        }
    }
}
