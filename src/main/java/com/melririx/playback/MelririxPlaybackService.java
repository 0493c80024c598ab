package com.melririx.playback;

import com.melririx.player.ui.MelririxActivity;

/**
 * Concrete service whose notification opens MelririxActivity.
 */
public class MelririxPlaybackService extends AbstractPlaybackService {
    @Override
    protected Class getActivityClass() {
        return MelririxActivity.class;
    }
}
