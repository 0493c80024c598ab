/*
 * Per-frame step of the select bar slide started by SelectBarSlideRunnable. It changes the select
 * bar's bottom margin and fades the genre switch, then reapplies the layout params so the new
 * margin takes effect on every frame.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class SelectBarSlideAnimation extends Animation {

    final SelectBarSlideRunnable owner;
    private final SpotifyGenreSwitch.SwitchMode mode;
    private final RelativeLayout.LayoutParams params;
    private final int bottomStart;
    private final int bottomEnd;

    SelectBarSlideAnimation(SelectBarSlideRunnable owner, SpotifyGenreSwitch.SwitchMode mode,
                            RelativeLayout.LayoutParams params,
                            int bottomStart, int bottomEnd) {
        super();
        this.owner = owner;
        this.mode = mode;
        this.params = params;
        this.bottomStart = bottomStart;
        this.bottomEnd = bottomEnd;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // In GENRE or MOOD mode the margin grows from bottomStart to bottomStart plus bottomEnd
        // while the switch fades in; any other mode, null included, runs the reverse. With 40 and
        // 96, halfway gives 88 either way.
        if (mode == SpotifyGenreSwitch.SwitchMode.GENRE || mode == SpotifyGenreSwitch.SwitchMode.MOOD) {
            owner.dataSourceView.genreSwitch.setAlpha(interpolatedTime);
            this.params.bottomMargin = (int) (bottomStart + bottomEnd * interpolatedTime);
        } else {
            owner.dataSourceView.genreSwitch.setAlpha(1 - interpolatedTime);
            this.params.bottomMargin = (int) (bottomStart + bottomEnd - bottomEnd * interpolatedTime);
        }
        owner.dataSourceView.getSelectBar().setLayoutParams(this.params);
    }

}
