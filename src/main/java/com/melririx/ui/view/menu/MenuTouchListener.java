/*
 * Handles touches on the pager's scroll view. A press on a draggable item starts a
 * LongPressThread, which may switch the gesture into dragging a floating stage view. Moves either
 * update that drag or mark the gesture as moved. Release drops the drag, clicks the item, advances
 * the page on a tap, or snaps to the nearest page after a swipe. The fields are shared with the
 * long-press, drag and reset tasks, and pressId ties each task to one gesture.
 */
package com.melririx.ui.view.menu;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.stage.AbstractStageItemView;

class MenuTouchListener implements View.OnTouchListener {

	final MenuPager pager;

	float downX = 0, lastX = 0;
	/**
	 * LongPressThread reads pressed and moved to decide whether a drag may start, and sets
	 * dragging when it does.
	 */
	boolean pressed = false, moved = false, dragging = false;
	/**
	 * Incremented on each draggable press and each release, so a task holding an older value knows
	 * its gesture is over.
	 */
	long pressId;
	View pressedView;
	/**
	 * Floating view created by StartDragRunnable and removed by ResetTouchRunnable. It is null
	 * when no drag view exists.
	 */
	AbstractStageItemView dragView;

	MenuTouchListener(MenuPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		// Touches always apply to the menu on the current page.
		final GridMenu menu = pager.menus.get(pager.currentIndex);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			lastX = event.getX();
			pressed = true;
			moved = false;
			dragging = false;
			pressedView = menu.findItemAt(event.getX(), event.getY());
			if (pressedView != null && menu.isItemDraggable(pressedView)) {
				final int location[] = new int[2];
				pressedView.getLocationOnScreen(location);
				// The id changes before the thread starts, so a long press left over from an
				// earlier gesture no longer matches.
				pressId++;
				final long id = pressId;
				new LongPressThread(this, id, menu, event).start();
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Negative view coordinates mean the finger has left the menu area to the left or top.
			// There, a data source item dismisses the menu and forces the trash symbol, and the
			// stage is told where the item would be placed. Back over the menu, the stage
			// selection is reset.
			if (dragging && dragView != null) {
				// Dragging and left menu area
				if (event.getX() < 0.0f || event.getY() < 0.0f) {
					if (menu.getItemAt(pressedView) instanceof AbstractDataSource) {
						pager.menuView.dismissMenu();
						dragView.setForceTrashSymbol(true);
					}
					pager.stage.onItemPlaced(menu.getItemAt(pressedView), event.getRawX(), event.getRawY(), dragView);
				} else {
					pager.stage.resetSelection();
				}
				updateDrag(event, menu);
				return true;
			}
			if (Math.abs(downX - event.getX()) > 10) {
				moved = true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// Changed on release so that a pending LongPressThread or StartDragRunnable finds a
			// mismatch and stops.
			pressId++;
			pressed = false;
			pager.menuView.revealMenu(true);
			// Restores the pressed item's opacity and removes any drag view on the UI thread.
			pager.activity.runOnUiThread(new ResetTouchRunnable(this));
			if (dragging) {
				dragging = false;
				// Dragged outside the menu area
				if (event.getX() < 0.0f || event.getY() < 0.0f) {
					pager.stage.onItemDropped(menu.getItemAt(pressedView), event.getRawX(), event.getRawY());
				} else {
					pager.stage.resetSelection();
					// It was a dragg, but it ended on the menu
					if (Math.abs(downX - event.getX()) < 10 && pressedView != null) {
						// Travel of under 10 px still counts as a click on the item, even though a
						// drag had started.
						menu.handleItemClick(pressedView);
					} else {
						// Dropped it on the menu view
						DeviceUtils.vibrate(pager.activity);
					}
				}
				return true;
			}
			// A cancelled gesture that was not dragging ends here, with no click and no paging.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				return false;
			}
			if (Math.abs(downX - event.getX()) < 10) {
				if (pressedView != null) {
					// If the item does not handle the click, the tap falls through to paging when
					// tap-to-change is on.
					if (!menu.handleItemClick(pressedView)) {
						if (pager.menuView.getModel().getConfiguration().isChangeMenusOnTapStage()) {
							pager.showNext();
						}
					}
					return true;
				}
				if (pager.menuView.getModel().getConfiguration().isChangeMenusOnTapStage()) {
					pager.showNext();
				}
				return false;
			}
			// Snapping: the page width w is the content width divided by the page count, and the
			// swipe direction sets the threshold. Swiping left with w = 800 and scrollX = 300
			// gives floor((300 - 266.7) / 800) + 1 = 1. Swiping right from page 1 to scrollX = 500
			// gives floor((500 - 533.3) / 800) + 1 = 0. So moving a third of a page either way is
			// enough to turn.
			float scrollX = pager.scrollView.getScrollX();
			float itemCount = pager.content.getChildCount();
			float width = pager.content.getMeasuredWidth() / itemCount;
			int page = 0;
			if (downX > event.getX()) {
				page = (int) (Math.floor((scrollX - width / 3.0f) / width) + 1.0);
			} else {
				page = (int) (Math.floor((scrollX - 2.0f * width / 3.0f) / width) + 1.0);
			}
			pager.scrollToIndex(page, true);
			// scrollToIndex returns early when the page is unchanged, so this animator is what
			// snaps back to the current page in that case.
			ObjectAnimator animator = ObjectAnimator.ofInt(pager.scrollView, "scrollX", (int) (page * width));
			animator.setDuration(250);
			animator.start();
		}
		return false;
	}

	/**
	 * Moves the drag view to the stage position for the raw finger point. Trash is set to false
	 * when the local x or y is negative and true otherwise.
	 */
	final void updateDrag(MotionEvent event, GridMenu menu) {
		if (dragView != null) {

			OperationAwareModel item = menu.getItemAt(pressedView);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dragView.getLayoutParams();
			pager.stage.positionView(item, event.getRawX(), event.getRawY(), dragView, params);
			dragView.setLayoutParams(params);

			// Show trash icon while dragging over the menu area
			if (event.getX() < 0.0f || event.getY() < 0.0f) {
				dragView.setTrash(false);
			} else {
				dragView.setTrash(true);
			}
		}
	}
}
