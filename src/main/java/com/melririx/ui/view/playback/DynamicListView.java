/*
 * Extends ListView with three gestures: long-press drag to reorder, left swipe to remove, and a
 * short tap to make an entry the current playback item. On touch-down onTouchEvent records the
 * point and the row under it, then hands the event to a fling detector, and a recognized fling
 * cancels any drag. While dragging, each move shifts the hover bitmap, calls maybeSwap to exchange
 * the dragged row with a neighbor through the delegate, and calls autoScrollForRect to scroll near
 * the edges. ScrollTracker repeats the swap check as rows scroll. On release, endDrag reports the
 * outcome and settleHover animates the hover back into place. Helper classes share the
 * package-private fields.
 */
package com.melririx.ui.view.playback;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.device.FlingGestureListener;
import com.melririx.ui.view.ItemInfoProvider;

public class DynamicListView extends ListView implements FlingGestureListener.FlingCallbacks, RefreshListener {

    /**
     * Auto-scroll step in dp; init converts it to pixels in scrollStepPx.
     */
    private final int SCROLL_DP = 15;
    /**
     * Duration in ms of the slide that PreDrawSwapListener runs on a swapped neighbor.
     */
    final int ANIMATION_DURATION = 150;
    /**
     * Border width in pixels drawn around the hover bitmap.
     */
    private final int STROKE_WIDTH = 5;

    /**
     * Shared evaluator that settleHover uses to tween the hover bounds.
     */
    private final static TypeEvaluator<Rect> RECT_EVALUATOR = new RectInterpolator();

    /**
     * Latest y of the tracked pointer during a move; stays -1 until the first move.
     */
    private int lastY = -1;
    /**
     * View-relative touch-down point. maybeSwap resets downY to lastY after each swap, so deltaY
     * is then measured from the new slot.
     */
    int downY = -1, downX = -1;
    private ItemChangeListener delegate;

    /**
     * Row and entry under the finger at touch-down; onSwipeLeft acts on them.
     */
    PlaybackEntryView selectedView;
    AbstractPlaylistEntry selectedItem;

    /**
     * Extra shift added to the hover top. A long press resets it to 0, and PreDrawSwapListener
     * adds each swap's deltaY. Example: downY 100 and lastY 160 at a swap gives downY 160 and
     * scrollOffset 60, so the hover top stays at originalBounds.top + 60.
     */
    int scrollOffset = 0;
    /**
     * dragging holds from the long press until settle or cancel; scrollPending is true while the
     * last auto-scroll step is still running.
     */
    boolean dragging = false, scrollPending = false;

    private int scrollStepPx = 0;
    private GestureDetector gestureDetector;

    /**
     * Drawn over the children in dispatchDraw. originalBounds is the row's rectangle at the long
     * press, and hoverBounds is the copy that follows the finger.
     */
    BitmapDrawable hoverDrawable;
    private Rect hoverBounds, originalBounds;

    /**
     * Must be set through setPlayback before any tap or left swipe reaches this view, because both
     * use it without a null check.
     */
    Playback playback;

    /**
     * Position of the long-pressed row; endDrag reports it when the press ended without a swap.
     */
    int selectedPosition;

    final int NO_POSITION = -1;

    /**
     * NO_POSITION (-1) in all three ids means no drag is active; ScrollTracker checks mobileId
     * against it.
     */
    long aboveId = NO_POSITION, mobileId = NO_POSITION, belowId = NO_POSITION;

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Each constructor calls this. Field initializers run after super() and before this body, so
     * longClickListener and scrollListener are already built when they are registered here.
     */
    public void init(Context context) {
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        setOnItemLongClickListener(longClickListener);
        setOnScrollListener(scrollListener);
        // The int cast truncates: at density 1.5, 15 * 1.5 gives a 22 px step.
        scrollStepPx = (int) (SCROLL_DP * context.getResources().getDisplayMetrics().density);
    }

    private final int INVALID_POINTER = -1;
    private int activePointerId = INVALID_POINTER;

    private OnItemLongClickListener longClickListener = new DragLongClickListener(this);

    /**
     * Both rectangles start at the row's layout rectangle in list coordinates, so the hover first
     * appears exactly over the row.
     */
    BitmapDrawable createHoverDrawable(View selectedView) {
        BitmapDrawable drawable;
        final int w = selectedView.getWidth();
        final int h = selectedView.getHeight();
        final int top = selectedView.getTop();
        final int left = selectedView.getLeft();
        Bitmap b = createBorderedBitmap(selectedView);
        drawable = new BitmapDrawable(getResources(), b);
        originalBounds = new Rect(left, top, left + w, top + h);
        hoverBounds = new Rect(originalBounds);
        drawable.setBounds(hoverBounds);
        return drawable;
    }

    /**
     * Draws a black stroke around the captured row. The stroke straddles the bitmap edge, so only
     * its inner half is visible.
     */
    private Bitmap createBorderedBitmap(View v) {
        Bitmap bm = captureViewBitmap(v);
        Canvas c = new Canvas(bm);
        Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(Color.BLACK);
        c.drawBitmap(bm, 0, 0, null);
        c.drawRect(rect, paint);
        return bm;
    }

    private Bitmap captureViewBitmap(View v) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        v.draw(canvas);
        return b;
    }

    /**
     * Looks the dragged row up among the visible children only, then reads the ids of the adapter
     * positions directly above and below it.
     */
    void updateNeighborIds(final long mobileId) {

        int mobilePos = positionOfItemId(mobileId);
        BaseAdapter adapter = (BaseAdapter) getAdapter();
        aboveId = adapter.getItemId(mobilePos - 1);
        belowId = adapter.getItemId(mobilePos + 1);
    }

    /**
     * Scans only the visible children, comparing the adapter id at firstPos + child. It returns
     * null when no visible row has that id.
     */
    public View findViewByItemId(long id) {
        int firstPos = getFirstVisiblePosition(), numVisible = getChildCount();
        View curView = null;

        BaseAdapter adapter = (BaseAdapter) getAdapter();

        for (int child = 0; child < numVisible; child++) {
            curView = getChildAt(child);
            if (adapter.getItemId(firstPos + child) == id)
                return curView;
        }

        return null;
    }

    /**
     * Returns -1 when the row for the id is not on screen.
     */
    public int positionOfItemId(long id) {
        final View child = findViewByItemId(id);
        return child == null ? -1 : getPositionForView(child);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The hover is drawn after the children so it stays on top of every row.
        super.dispatchDraw(canvas);

        if (hoverDrawable != null) {
            hoverDrawable.draw(canvas);
        }
    }

    private float rawDownX, rawDownY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // On intercepte l'action d'un clique
            // Raw screen coordinates are kept as well as view-relative ones so that the tap test
            // at ACTION_UP is not affected by list scrolling.
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            rawDownX = ev.getRawX();
            rawDownY = ev.getRawY();
            //get the position
            int downPosition = pointToPosition(downX, downY) - (getFirstVisiblePosition() - getHeaderViewsCount());

            //get the item and its associated view
            selectedItem = (AbstractPlaylistEntry) getAdapter().getItem(downPosition + (getFirstVisiblePosition() - getHeaderViewsCount()));
            selectedView = ((PlaybackEntryView) getChildAt(downPosition));
        }

        // When the fling detector consumes the event, any drag is dropped and the list handles the
        // event normally.
        if (gestureDetector.onTouchEvent(ev)) { // Le clique est assimilé à un swipe
            cancelDrag();
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Only the first finger is tracked for moves and pointer-up. Clearing swapPending
                // lets a new press count as a click until a swap happens.
                activePointerId = ev.getPointerId(0);
                swapPending = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);

                    lastY = (int) ev.getY(pointerIndex);
                    int deltaY = lastY - downY;

                    if (dragging) {
                        // Hover top equals originalBounds.top + deltaY + scrollOffset; e.g. 200 +
                        // 40 + 0 places it at 240.
                        hoverBounds.offsetTo(originalBounds.left, originalBounds.top + deltaY + scrollOffset);
                        hoverDrawable.setBounds(hoverBounds);
                        invalidate();
                        maybeSwap();
                        // scrollPending is cleared, then recomputed from whether this move starts
                        // another auto-scroll step.
                        scrollPending = false;
                        updateAutoScroll();
                        return false; // Annulle les évènements suivant l'évènement MotionEvent.ACTION_MOVE
                    }
                }
                break;
            case MotionEvent.ACTION_UP: { // Click counted
                float rawMX = ev.getRawX();
                float rawMY = ev.getRawY();

                // The release counts as a tap only if the finger moved under 10 px on both axes;
                // otherwise the drag ends.
                float dx = Math.abs(rawMX - rawDownX);
                float dy = Math.abs(rawMY - rawDownY);

                if (ev.getAction() != MotionEvent.ACTION_UP || dx >= 10 || dy >= 10) {
                    this.endDrag();
                } else {

                    // The tapped row comes from the touch-down point, not from where the finger
                    // lifted.
                    int position = pointToPosition(downX, downY);
                    if (position == INVALID_POSITION) {
                        cancelDrag();
                        return super.onTouchEvent(ev);
                    }
                    AbstractPlaylistEntry clicked = (AbstractPlaylistEntry) getAdapter().getItem(position);

                    // Tapping the entry that is already current or actual only gives feedback: a
                    // vibration if some provider can play it in this list, otherwise the ok
                    // indicator. Any other entry becomes the current item.
                    if (this.playback.getCurrentItem() == clicked || this.playback.getActualItem() == clicked) {
                        boolean supported = false;
                        // The context must be MainActivity for this cast to succeed.
                        for (ItemInfoProvider provider : ((MainActivity) getContext()).getViewController().getItemInfoProviders()) {
                            if (provider.isSupported(clicked, getContext()) && provider.canPlayIn(clicked, this)) {
                                supported = true;
                                break;
                            }
                        }
                        if (supported) DeviceUtils.vibrate(getContext());
                        else DeviceUtils.playOkIndicator(getContext());
                    } else {
                        this.playback.setCurrentItemAt(clicked);
                        DeviceUtils.vibrate(getContext());
                    }
                    cancelDrag();
                    return super.onTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Extracts the lifted pointer's index from the action bits; the drag ends only if
                // that pointer is the tracked one.
                int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    endDrag();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Set once a swap is triggered during the current drag; endDrag uses it to tell a plain long
     * press from a reorder.
     */
    boolean swapPending;

    final void maybeSwap() {
        // The value called hoverViewCenter is the hover's top edge. Example: originalBounds.top
        // 200, scrollOffset 0, deltaY 70 gives 270; a row below whose top is 260 makes isBelow
        // true.
        int deltaY = lastY - downY;
        int hoverViewCenter = originalBounds.top + scrollOffset + deltaY;

        View belowView = findViewByItemId(belowId);
        View mobileView = findViewByItemId(mobileId);
        View aboveView = findViewByItemId(aboveId);

        boolean isBelow = (belowView != null) && (hoverViewCenter > belowView.getTop());
        boolean isAbove = (aboveView != null) && (hoverViewCenter < aboveView.getTop());

        if (isBelow || isAbove) {
            swapPending = true;
            final long switchId = isBelow ? belowId : aboveId;
            View switchView = isBelow ? belowView : aboveView;
            final int originalItem = getPositionForView(mobileView);

            if (switchView == null) {
                updateNeighborIds(mobileId);
            } else {
                // The delegate swaps the two entries in the data, and the adapter rebinds the rows
                // on the next layout.
                delegate.onItemsSwapped(getItemAtPosition(originalItem), getItemAtPosition(getPositionForView(switchView)));
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();

                // Restarting deltaY from here works together with PreDrawSwapListener adding the
                // old deltaY to scrollOffset, so the hover does not jump.
                downY = lastY;

                // The neighbor's top is captured before relayout so that PreDrawSwapListener can
                // slide it from this old position.
                final int switchViewStartTop = switchView.getTop();

                mobileView.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.INVISIBLE);

                updateNeighborIds(mobileId);

                final ViewTreeObserver observer = getViewTreeObserver();
                // This listener runs once, after the swap's layout pass and before the next draw.
                observer.addOnPreDrawListener(new PreDrawSwapListener(this, observer, switchId, deltaY, switchViewStartTop));
            }
        }
    }

    protected int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A long press with no swap reports the pressed position to the delegate, and a finished
     * reorder vibrates; in both cases the hover then settles.
     */
    protected void endDrag() {
        if (isPendingClick()) delegate.onPositionChanged(getSelectedPosition());
        if (swapPending && dragging) DeviceUtils.vibrate(getContext());

        settleHover();
    }

    /**
     * Set when the settle has to wait for scrolling to stop; ScrollTracker calls endDrag again
     * once the list is idle.
     */
    boolean pendingReset = false;
    int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Animates the hover from its current bounds to the dragged row's current top. If the list is
     * still scrolling, the animation is deferred through pendingReset. Without an active drag or
     * pending reset, it falls through to cancelDrag.
     */
    protected void settleHover() {
        View mobileView = findViewByItemId(mobileId);

        if (dragging || pendingReset) {
            // All flags are cleared first; pendingReset is set again below if the list is still
            // scrolling.
            dragging = pendingReset = scrollPending = false;
            activePointerId = INVALID_POINTER;

            if (scrollState != OnScrollListener.SCROLL_STATE_IDLE)
                pendingReset = true;
            else {
                hoverBounds.offsetTo(originalBounds.left, mobileView.getTop());

                // ObjectAnimator drives the drawable's setBounds through the bounds property. A
                // drawable does not redraw the list on its own, so HoverUpdateListener invalidates
                // each frame.
                ObjectAnimator hoverAnimator = ObjectAnimator.ofObject(hoverDrawable, "bounds", RECT_EVALUATOR, hoverBounds);

                hoverAnimator.addUpdateListener(new HoverUpdateListener(this));

                hoverAnimator.addListener(new HoverEndListener(this, mobileView));

                hoverAnimator.start();
            }
        } else
            cancelDrag();
    }

    /**
     * True for a long press that ended without any swap.
     */
    protected boolean isPendingClick() {
        return (!swapPending && dragging);
    }

    /**
     * Drops the hover at once with no animation. The drag ids are reset only when a drag was
     * active, while the flags and pointer are always reset.
     */
    private void cancelDrag() {
        View mobileView = findViewByItemId(mobileId);

        if (dragging) {
            aboveId = mobileId = belowId = NO_POSITION;
            mobileView.setVisibility(View.VISIBLE);
            hoverDrawable = null;
            invalidate();
        }

        dragging = scrollPending = false;
        activePointerId = INVALID_POINTER;
    }

    private OnScrollListener scrollListener = new ScrollTracker(this);

    final void updateAutoScroll() {
        // Remembers whether a scroll step started, so ScrollTracker can continue it once that step
        // goes idle.
        scrollPending = autoScrollForRect(hoverBounds);
    }

    /**
     * Scrolls one step up when the rectangle reaches the top and content lies above, or one step
     * down when it reaches the bottom and more content lies below. The local scrollOffset is the
     * list's own scroll position, not the field of that name. Example: list height 800, rect top
     * 750 and height 100 gives 850 >= 800, so the list scrolls down by scrollStepPx.
     */
    public boolean autoScrollForRect(Rect r) {
        boolean scrolling = false;

        int scrollOffset = computeVerticalScrollOffset();
        int listHeight = getHeight();
        int scrollExtent = computeVerticalScrollExtent();
        int scrollRange = computeVerticalScrollRange();
        int top = r.top;
        int height = r.height();

        if (top <= 0 && scrollOffset > 0) {
            smoothScrollBy(-scrollStepPx, 0);
            scrolling = true;
        } else if (top + height >= listHeight && scrollOffset + scrollExtent < scrollRange) {
            smoothScrollBy(scrollStepPx, 0);
            scrolling = true;
        }

        return scrolling;
    }

    public void setDelegate(ItemChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onSwipeRight() {
        return false;
    }

    @Override
    public boolean onSwipeLeft() {
        // The swipe is refused when no row was under the touch-down, and the current item is
        // refused with the ok indicator. Otherwise the row fades and slides left over 400 ms, and
        // DelayThread posts the removal after 500 ms, after the fade has ended.
        if (selectedItem == null || selectedView == null) return false;
        if (playback.getCurrentItem() == selectedItem) {
            DeviceUtils.playOkIndicator(getContext());
            return false;
        } else {
            DeviceUtils.vibrate(getContext());
        }

        // The row's measured height is taken before the animation starts and handed on with the
        // removal.
        int deleteEntryHeight = selectedView.getMeasuredHeight();

        selectedView.animate().setDuration(400).alpha(0).translationX(-200);

        new DelayThread(this, deleteEntryHeight).start();

        return true;
    }

    @Override
    public boolean onSwipeUp() {
        return false;
    }

    @Override
    public boolean onSwipeDown() {
        return false;
    }

    public void setPlayback(Playback playback) {
        this.playback = playback;
    }

    public boolean isFlingEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        ((Activity) getContext()).runOnUiThread(new NotifyAdapterRunnable(this));
    }
}
