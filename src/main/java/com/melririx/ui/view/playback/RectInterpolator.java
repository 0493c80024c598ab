/*
 * Tweens a Rect for ObjectAnimator by interpolating each edge linearly and truncating to int,
 * returning a new Rect each frame.
 */
package com.melririx.ui.view.playback;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectInterpolator implements TypeEvaluator<Rect> {
    @Override
    public Rect evaluate(float fraction, Rect startValue,
                         Rect endValue) {
        return interpolateRect(fraction, startValue, endValue);
    }

    public Rect interpolateRect(float fraction, Rect startRect,
                                Rect endRect) {
        return new Rect(interpolate(startRect.left, endRect.left, fraction),
                interpolate(startRect.top, endRect.top, fraction),
                interpolate(startRect.right, endRect.right, fraction),
                interpolate(startRect.bottom, endRect.bottom, fraction));
    }

    public int interpolate(int start, int end, float fraction) {
        // Example: start 100, end 200 and fraction 0.25 give 125; start 0, end -5 and fraction 0.5
        // give -2.5, which truncates toward zero to -2.
        return (int) (start + fraction * (end - start));
    }
}
