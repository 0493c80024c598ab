/*
 * Animates a row's height linearly from a start to an end value over 150 ms. Each frame rewrites
 * the row's layout params, copies the height into the row and refreshes the adapter. The listener
 * runs when the truncated height equals the end height.
 */
package com.melririx.ui.view.playback;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;

public class HeightAnimation extends Animation {
    private PlaybackListAdapter adapter;
    private PlaybackEntryView entryView;
    private HeightAnimationListener listener;
    private float startHeight;
    private float endHeight;

    public HeightAnimation(PlaybackListAdapter adapter, PlaybackEntryView entryView, float startHeight, float endHeight,  HeightAnimationListener listener) {
        this.endHeight = endHeight;
        this.startHeight = startHeight;
        this.entryView = entryView;
        this.adapter = adapter;
        this.listener = listener;

        this.setDuration(150);
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: start 120 and end 0 give 60 halfway through, and 0 at interpolated time 1,
        // which triggers onFinished.
        float newHeight = startHeight + (endHeight - startHeight) * interpolatedTime;
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) entryView.getLayoutParams();
        // The int cast truncates, so intermediate heights round toward zero.
        params.height = (int) newHeight;
        entryView.setCurrentHeight(params.height);
        entryView.setLayoutParams(params);
        if (params.height == endHeight) {
            this.listener.onFinished();
        }
        // The adapter is notified on every frame so the list lays the rows out again at the new
        // height.
        adapter.notifyDataSetChanged();
    }

    public interface HeightAnimationListener {
        void onFinished();
    }
}
