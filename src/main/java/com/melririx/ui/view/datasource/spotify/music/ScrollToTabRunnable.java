/*
 * Scrolls the genre switch so the given tab starts near the left edge with a fifth of the previous
 * tab showing; tab 5 at width 254 scrolls to x 1219.
 */
package com.melririx.ui.view.datasource.spotify.music;

class ScrollToTabRunnable implements Runnable {

    final SpotifyGenreSwitch genreSwitch;
    private final int tabIndex;
    private final int tabWidth;

    ScrollToTabRunnable(SpotifyGenreSwitch sgs, int tabIndex, int tabWidth) {
        this.genreSwitch = sgs;
        this.tabIndex = tabIndex;
        this.tabWidth = tabWidth;
    }

    @Override
    public void run() {
        genreSwitch.scrollTo((int) ((tabIndex - 0.2) * tabWidth), 0);
    }

}
