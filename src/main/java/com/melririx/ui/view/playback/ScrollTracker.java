/*
 * Copies the list's scroll state into the owner. During a drag it recomputes the neighbor ids and
 * tries a swap whenever the first visible item or the end of the visible range changes. When
 * scrolling goes idle, it continues auto-scroll or finishes a deferred settle.
 */
package com.melririx.ui.view.playback;

import android.widget.AbsListView;

class ScrollTracker implements AbsListView.OnScrollListener {

    final DynamicListView owner;
    private int prevFirstItem = -1, firstVisibleItem;
    private int prevVisibleCount = -1, visibleCount;
    private int	scrollStateValue;

    ScrollTracker(DynamicListView owner) {
        this.owner = owner;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleCount = visibleItemCount;

        // On the first call the previous values take the current ones, so no change is reported.
        prevFirstItem = (prevFirstItem == -1) ? this.firstVisibleItem : prevFirstItem;
        prevVisibleCount = (prevVisibleCount == -1) ? this.visibleCount : prevVisibleCount;

        checkFirstItemChanged();
        checkCountChanged();

        // The previous values are updated only after both checks have compared against them.
        prevFirstItem = this.firstVisibleItem;
        prevVisibleCount = this.visibleCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollStateValue = scrollState;

        owner.scrollState = scrollState;
        handleScrollEnd();
    }

    private void handleScrollEnd() {
        // visibleCount stays 0 until onScroll reports rows, so nothing happens before then.
        if (visibleCount > 0 && scrollStateValue == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            // Each auto-scroll step ends in an idle state, and this starts the next one until the
            // hover leaves the edge or the content runs out.
            if (owner.dragging && owner.scrollPending)
                owner.updateAutoScroll();
            else if (owner.pendingReset)
                owner.endDrag();
        }
    }

    public void checkFirstItemChanged() {
        if (firstVisibleItem != prevFirstItem)
            if (owner.dragging && owner.mobileId != owner.NO_POSITION) {
                owner.updateNeighborIds(owner.mobileId);
                owner.maybeSwap();
            }
    }

    public void checkCountChanged() {
        // Compares end indexes, e.g. first 3 with count 8 gives 11, against a previous 3 + 7 = 10,
        // which counts as a change.
        if (firstVisibleItem + visibleCount != prevFirstItem + prevVisibleCount)
            if (owner.dragging && owner.mobileId != owner.NO_POSITION) {
                owner.updateNeighborIds(owner.mobileId);
                owner.maybeSwap();
            }
    }
}
