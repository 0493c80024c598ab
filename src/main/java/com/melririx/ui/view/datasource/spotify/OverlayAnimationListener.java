package com.melririx.ui.view.datasource.spotify;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

/**
 * Ends the slide-out of an overlay: suspends it if it is Pausable and detaches it from the
 * container captured at dismissal, as ViewRemovalTask does.
 */
class OverlayAnimationListener implements Animation.AnimationListener {
    final AbstractSpotifyDataSourceView owner;
    private final View group;
    private final FrameLayout container;

    OverlayAnimationListener(AbstractSpotifyDataSourceView owner, View group, FrameLayout container) {
        this.owner = owner;
        this.group = group;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (group instanceof Pausable) {
            ((Pausable) group).suspend();
        }
        container.removeView(group);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
