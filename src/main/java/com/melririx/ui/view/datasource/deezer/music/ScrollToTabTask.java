/*
 * Scrolls the GenreSwitch horizontally to put a given tab near its left edge; for example,
 * position 3 with itemWidth 100 gives scrollTo(280, 0).
 */
package com.melririx.ui.view.datasource.deezer.music;

class ScrollToTabTask implements Runnable {

    final GenreSwitch genreSwitch;
    private final int position;
    private final int itemWidth;

    ScrollToTabTask(GenreSwitch genreSwitch, int position, int itemWidth) {
        this.genreSwitch = genreSwitch;
        this.position = position;
        this.itemWidth = itemWidth;
    }

    public void run() {
        genreSwitch.scrollTo((int) (itemWidth * (position - 0.2)), 0);
    }
}
