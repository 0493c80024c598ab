/*
 * Horizontal pager of grid menus. layout() builds a MenuScrollView sized as a fraction of the
 * anchor view, with a horizontal LinearLayout inside it. addMenu() appends each menu, optionally
 * wrapped with a title, and records it with its navigation id. Every page is as wide as the
 * viewport, so page i sits at scrollX = i × width. scrollToIndex() jumps or animates there, wraps
 * past the last page to the first, and notifies page listeners. layout() must run before
 * addMenu(), scrollToIndex(), getMenuCount() or getItemParams(). setStage() must run before
 * createStageItem().
 */
package com.melririx.ui.view.menu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.stage.AbstractStageItemView;
import com.melririx.ui.view.stage.StageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class MenuPager {

	HorizontalScrollView scrollView;
	LinearLayout content;
	/**
	 * Index of the selected page, updated by scrollToIndex. MenuTouchListener reads it to pick the
	 * menu being touched.
	 */
	int currentIndex = 0;

	/**
	 * ScrollLockTouchListener clears this while a menu is pressed. MenuScrollView then stops
	 * intercepting, so the menu receives the touches instead of the pager swipe.
	 */
	boolean scrollEnabled = true;

	MenuView menuView;
	View anchor;
	private boolean tablet;
	private boolean landscape;
	Activity activity;
	/**
	 * Viewport size computed in layout(). Its width is also the page width used for scroll
	 * offsets, and each added menu copies its width and height.
	 */
	private FrameLayout.LayoutParams itemParams;

	StageView stage;

	/**
	 * menus and menuIds are parallel lists: index i holds a page's menu and that page's navigation
	 * view id.
	 */
	List<GridMenu> menus = new ArrayList<GridMenu>();
	private List<Integer> menuIds = new ArrayList<Integer>();

	/**
	 * Listeners
	 */
	private Collection<PageSelectListener> listeners = new HashSet<PageSelectListener>();

	public MenuPager(Activity activity, View anchor, boolean tablet, boolean landscape, MenuView menuView) {
		this.activity = activity;
		this.anchor = anchor;
		this.tablet = tablet;
		this.landscape = landscape;
		this.menuView = menuView;
	}

	public void setStage(StageView stage) {
		this.stage = stage;
	}

	public GridMenu getMenuAt(int index) {
		return menus.get(index);
	}

	public void layout() {

		// The cast requires the anchor to sit in a LinearLayout. Its layout width and height are
		// the base for the fractions below.
		LinearLayout.LayoutParams menuParams = (LinearLayout.LayoutParams) anchor.getLayoutParams();

		scrollView = new MenuScrollView(this, activity);

		itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(0, 0, 0, 0);

		// Added at child index 1 of the menu view. The same params object is then filled in below
		// and applied again.
		menuView.addView(scrollView, 1, itemParams);

		// Viewport sizes are fractions of the anchor for each form factor. Example: a landscape
		// tablet anchor 1000 px wide gives a leftMargin of 80 and a width of 860.
		if (landscape) {
			if (tablet) {
				itemParams.leftMargin = (int) (menuParams.width * 0.08);
				itemParams.width = (int) (menuParams.width * 0.86);
				itemParams.topMargin = (int) (menuParams.height * 0.38);
				itemParams.height = (int) (menuParams.height * 0.38);
			} else {
				itemParams.leftMargin = (int) (menuParams.width * 0.10);
				itemParams.width = (int) (menuParams.width * 0.85);
				itemParams.topMargin = (int) (menuParams.height * 0.325);
				itemParams.height = (int) (menuParams.height * 0.60);
			}
		} else {
			if (tablet) {
				itemParams.leftMargin = (int) (menuParams.width * 0.30);
				itemParams.width = (int) (menuParams.width * 0.45);
				itemParams.topMargin = (int) (menuParams.height * 0.12);
				itemParams.height = (int) (menuParams.height * 0.80);
			} else {
				itemParams.leftMargin = (int) (menuParams.width * 0.35);
				itemParams.width = (int) (menuParams.width * 0.60);
				itemParams.topMargin = (int) (menuParams.height * 0.10);
				itemParams.height = (int) (menuParams.height * 0.85);
			}
		}

		scrollView.setLayoutParams(itemParams);
		scrollView.setHorizontalScrollBarEnabled(false);

		content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.HORIZONTAL);

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(contentParams);
		scrollView.addView(content);

		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setFadingEdgeLength(0);

		// A single MenuTouchListener handles pressing, long-press dragging and page snapping for
		// every page in this scroll view.
		scrollView.setOnTouchListener(new MenuTouchListener(this));
	}

	/**
	 * Appends a page sized exactly to the viewport. When a title is given, the menu is stacked
	 * over a centered TextView of the same size.
	 */
	public void addMenu(GridMenu menuView, int navigationViewId, String menuTitle) {
		FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		itemParams.height = this.itemParams.height;
		itemParams.width = this.itemParams.width;
		// Touching the menu locks pager scrolling until the finger lifts.
		menuView.setOnTouchListener(new ScrollLockTouchListener(this));
		menuView.setLayoutParams(itemParams);

		// Title

		if (menuTitle != null) {
			FrameLayout menuWrapper = wrapWithTitle(menuView, menuTitle, itemParams);
			content.addView(menuWrapper);
		} else {
			content.addView(menuView);
		}

		// Only the menu itself is listed, even when it is wrapped. getMenuCount counts content
		// children, which is one per page either way.
		menus.add(menuView);
		menuIds.add(navigationViewId);

		this.menuView.updateIndicatorVisibility();
	}

	/**
	 * Builds the floating view shown while a menu item is dragged: a square of the stage's item
	 * size for that model, with trash and new set to true.
	 */
	AbstractStageItemView createStageItem(OperationAwareModel model) {
		AbstractStageItemView itemView = this.stage.createItemView(model);
		int size = stage.getItemSize(model);
		itemView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		itemView.setTrash(true);
		itemView.setNew(true);
		return itemView;
	}

	private FrameLayout wrapWithTitle(GridMenu menuView, String menuTitle, FrameLayout.LayoutParams itemParams) {
		FrameLayout menuWrapper = new FrameLayout(activity);
		menuWrapper.setLayoutParams(itemParams);

		// Title

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.height = this.itemParams.height;
		params.width = this.itemParams.width;

		TextView title = new TextView(activity);
		title.setLayoutParams(params);
		title.setText(menuTitle);
		title.setTextColor(this.activity.getResources().getColor(ResourceIds.ColorRes.menu_text_color));
		title.setGravity(Gravity.CENTER);

		menuWrapper.addView(title);
		menuWrapper.addView(menuView);
		// The title is handed to the menu as its empty-menu hint.
		menuView.setEmptyMenuHint(title);
		return menuWrapper;
	}

	public FrameLayout.LayoutParams getItemParams() {
		return itemParams;
	}

	public void showNext() {
		DeviceUtils.vibrate(activity);

		scrollToIndex(currentIndex + 1, true);
	}

	/**
	 * Jumps to the page when shouldNotify is false and animates otherwise. Listeners are called in
	 * both cases. A page equal to the current one returns at once with no callbacks.
	 */
	public void scrollToIndex(int page, boolean shouldNotify) {

		if (page == currentIndex) {
			return;
		}

		currentIndex = page;

		int durationRatio = 1;

		// A page past the last one wraps to the first, and the return animation is scaled by the
		// pages crossed. For example, with 4 pages, showNext from index 3 asks for 4, lands on 0
		// and animates for 250 × 3 = 750 ms.
		if (currentIndex >= getMenuCount()) {
			currentIndex = 0;
			durationRatio = getMenuCount() - 1;
		}

		float width = itemParams.width;

		if (!shouldNotify) {
			scrollView.scrollTo((int) (currentIndex * width), 0);
			scrollView.refreshDrawableState();
		} else {
			ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollX", (int) (currentIndex * width));
			animator.setDuration(250 * durationRatio);
			animator.start();
		}

		// Synchronized on the set, as addListener is, so the set is not changed during this
		// iteration.
		synchronized (listeners) {
			for (PageSelectListener listener : listeners) {
				listener.onPageSelected(currentIndex);
			}
		}
	}

	/**
	 * Counts the content layout's children, one per page.
	 */
	public int getMenuCount() {
		return content.getChildCount();
	}

	public void addListener(PageSelectListener pageSelectListener) {
		synchronized (listeners) {
			listeners.add(pageSelectListener);
		}
	}

	public int getMenuId(int index) {
		return menuIds.get(index);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void refreshMenus() {
		for (GridMenu menu : menus) {
			menu.reloadItems();
		}
	}
}
