/*
 * A row of equal-width tabs built on the first draw from the string resource ids its
 * TabBarDelegate returns. Each tab is a TabBarItem kept in a map keyed by its id, while itemIds
 * keeps the order they were added for hasTabOrder. setSelected marks one tab directly selected and
 * all others not selected, and setImplicitSelected can then mark more tabs indirectly. The
 * delegate is found by searching the view tree under the parent, which must already hold it when
 * setupTabs runs.
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.TabBarItem.TabState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TabBar extends LinearLayout implements View.OnTouchListener {

	/**
	 * onTouch matches touched views against this collection and stores the match's position in
	 * selectedTab, while setSelected stores a tab id there.
	 */
	private final Collection<ImageView> buttons = new ArrayList<ImageView>();

	private Map<Integer, TabBarItem> items = new HashMap<Integer, TabBarItem>();

	private Collection<Integer> itemIds = new ArrayList<Integer>();
	/**
	 * Holds a tab resource id after setupTabs or setSelected.
	 */
	private int selectedTab = 0;
	private boolean initialized = false;
	private TabBarDelegate delegate;

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setupTabs() {
		findDelegateInParent();
		// The delegate's ids are read right away, so a delegate must exist somewhere under the
		// parent.
		int[] tabs = delegate.getTabItemResourceIds();
		selectedTab = delegate.getInitiallySelectedTab();
		for (int i = 0; i < tabs.length; i++) {
			// The initial tab starts directly selected and every other tab starts not selected.
			if (tabs[i] == selectedTab) {
				addTab(tabs[i], TabState.directly);
			} else {
				addTab(tabs[i], TabState.not_selected);
			}
		}
		if (delegate != null) {
			delegate.setTabBar(this);
		}
	}
	
	// True if tab2 comes before tab1 in the tab order
	public boolean hasTabOrder(int tab1, int tab2) {
		// The scan stops at whichever of the two ids it reaches first; with order [A, B, C],
		// hasTabOrder(C, A) reaches A first and returns true. If neither id is present, it returns
		// false.
		boolean order = false;
		for (Integer tab : itemIds) {
			// Comparing the Integer with an int unboxes it, so this compares values.
			if (tab == tab1) {
				order = false;
				break;
			} else if (tab == tab2) {
				order = true;
				break;
			}
		}
		return order;
	}

	public void setImplicitSelected(Collection<Integer> tabIds) {
		for (Integer id : tabIds) {
			// Each id must be a current tab key, because items.get returns null otherwise. Tabs
			// not listed keep their state.
			items.get(id).setSelected(TabState.indirectly);
		}
	}

	public void setSelected(int tabId) {
		selectedTab = tabId;
		for (Map.Entry<Integer, TabBarItem> item : items.entrySet()) {
			if (item.getKey() == tabId) {
				item.getValue().setSelected(TabState.directly);
			} else {
				item.getValue().setSelected(TabState.not_selected);
			}
		}
	}
	
	public int getSelected() {
		return selectedTab;
	}

	private void addTab(int titleResId, TabState selected) {
		TabBarItem tabBarItem = new TabBarItem(getContext(), this);
		tabBarItem.initFromResource(titleResId);
		tabBarItem.setSelected(selected);
		
		items.put(titleResId, tabBarItem);
		itemIds.add(titleResId);

		// Width 0 with weight 1 makes every tab take an equal share of the width.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;

		addView(tabBarItem, layoutParams);
	}

	/**
	 * The view keeps its place in the layout, but the new id is moved to the end of itemIds, so
	 * hasTabOrder treats it as the last tab. Because itemIds is a Collection, remove takes the
	 * boxed id as an object, not an index. The tab is reset to not selected while selectedTab is
	 * left as it was.
	 */
	public void replaceTab(int oldTabId, int newTabId) {
		TabBarItem removed = items.remove(oldTabId);
		if (removed != null) {
			items.put(newTabId, removed);
			itemIds.remove(oldTabId);
			itemIds.add(newTabId);
			removed.setTextResource(newTabId);
		}
	}

	/**
	 * Tabs are created once, on the first draw, when the bar is attached to its parent and the
	 * delegate can be found.
	 */
	public void onDraw(Canvas canvas) {
		if (!initialized) {
			initialized = true;
			setupTabs();
		}
		super.onDraw(canvas);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Every event is consumed; only ACTION_DOWN vibrates and updates the buttons.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			DeviceUtils.vibrate(getContext());
			int i = 0;
			for (ImageView button : buttons) {
				if (v == button) {
					selectedTab = i;
					button.setImageResource(ResourceIds.DrawableRes.selected_button);
				} else {
					button.setImageResource(ResourceIds.DrawableRes.deselected_button);
				}
				i++;
			}
			return true;
		} else {
			return true;
		}
	}

	private void findDelegateInParent() {
		ViewGroup parent = (ViewGroup) getParent();
		findDelegate(parent);
	}

	/**
	 * There is no break, so the last matching view in depth-first order becomes the delegate.
	 */
	private void findDelegate(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View sub = parent.getChildAt(i);
			if (sub instanceof TabBarDelegate) {
				TabBarDelegate delegate = (TabBarDelegate) sub;
				this.delegate = delegate;
			}
			if (sub instanceof ViewGroup) {
				findDelegate((ViewGroup) sub);
			}
		}
	}

	protected TabBarDelegate getDelegate() {
		return delegate;
	}

}
