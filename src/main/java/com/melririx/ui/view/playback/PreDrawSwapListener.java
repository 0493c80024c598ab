/*
 * Runs once, just before the first draw after a swap's relayout. It removes itself, adds the
 * swap's deltaY to the owner's scrollOffset and slides the swapped row from its old top into its
 * new slot.
 */
package com.melririx.ui.view.playback;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawSwapListener implements ViewTreeObserver.OnPreDrawListener {

    final DynamicListView owner;
    private final long itemId;
    private final int startOffset, targetTop;
    private final ViewTreeObserver observer;

    PreDrawSwapListener(DynamicListView owner, ViewTreeObserver observer, long itemId, int startOffset, int targetTop) {
        this.owner = owner;
        this.observer = observer;
        this.itemId = itemId;
        this.startOffset = startOffset;
        this.targetTop = targetTop;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps this from running again on later frames.
        observer.removeOnPreDrawListener(this);

        View switchView = owner.findViewByItemId(itemId);

        // maybeSwap reset downY to lastY, so adding the old deltaY here keeps the hover where it
        // was.
        owner.scrollOffset += startOffset;

        int switchViewNewTop = switchView.getTop();
        // Example: old top 300 and new top 240 give a translation of 60, which the animator below
        // brings back to 0 over 150 ms.
        switchView.setTranslationY(targetTop - switchViewNewTop);

        ObjectAnimator animator = ObjectAnimator.ofFloat(switchView, View.TRANSLATION_Y, 0);
        animator.setDuration(owner.ANIMATION_DURATION);
        animator.start();

        // Returning true lets this frame draw.
        return true;
    }
}
