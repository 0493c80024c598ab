/*
 * Scrolls the genre tab strip so that the selected tab sits near the left edge;
 * TidalGenreSwitch.buildTabs posts it with a delay.
 */
package com.melririx.ui.view.datasource.tidal.music;

class ScrollRunnable implements Runnable {

    final TidalGenreSwitch genreSwitch;
    private final int selectedIndex;
    private final int tabWidth;

    ScrollRunnable(final TidalGenreSwitch tabs, final int selectedIndex, final int tabWidth) {
        this.genreSwitch = tabs;
        this.selectedIndex = selectedIndex;
        this.tabWidth = tabWidth;
    }

    @Override
    public void run() {
        // Leaves a fifth of a tab before the selection. For example, index 5 with width 100
        // scrolls to x = 480.
        genreSwitch.scrollTo((int) ((selectedIndex - 0.2) * tabWidth), 0);
    }
}
