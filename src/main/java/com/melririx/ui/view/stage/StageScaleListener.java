/*
 * Multiplies the stage scale by each pinch step's factor, marks the view as panning and redraws
 * it.
 */
package com.melririx.ui.view.stage;

import android.view.ScaleGestureDetector;

/** Listener to scale stage view. */
class StageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final StageView view;

    StageScaleListener(StageView aView) {
        view = aView;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        view.stage.setScale(view.stage.getScale() * detector.getScaleFactor());

        // Setting panning also makes DelayedCheckThread skip its long-press check for the current
        // touch.
        view.panning = true;

        view.invalidate();
        return true;
    }
}
