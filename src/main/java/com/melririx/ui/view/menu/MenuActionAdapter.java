/*
 * Supplies a GridMenu with the visible actions in collection order, inflating menu_entry views
 * that show each action's icon and label. It keeps a view-to-action map, so a tap on a view runs
 * that action through the ActionExecutor. The constructor registers the adapter as a listener on
 * the settings source and on every action, and any change event queues a menu refresh. reload
 * removes those listeners without rebuilding anything. Drawable ids are looked up by icon name
 * once and cached, and dragging is always refused.
 */
package com.melririx.ui.view.menu;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.AbstractAction;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.action.ActionExecutor;
import com.melririx.ui.view.OverlayController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MenuActionAdapter extends MenuAdapter implements ModelListener {
	private Collection<AbstractAction>actions;
	private AbstractSettings actionSource;
	/**
	 * A reused view is put again with its new action, so each key points to the action it last
	 * displayed.
	 */
	private Map<View, AbstractAction>viewActions = new HashMap<>();
	private ActionExecutor actionHandler;
	private OverlayController overlayController;
	/**
	 * Also stores 0, which getIdentifier returns for unknown names, so a missing name is not
	 * looked up again.
	 */
	private Map<String, Integer>iconIdCache = new HashMap<>();
	
	public MenuActionAdapter(Collection<AbstractAction>actions, ActionExecutor actionHandler, AbstractSettings actionSource, OverlayController overlayController) {
		this.actions = actions;
		this.overlayController = overlayController;
		this.actionHandler = actionHandler;
		this.actionSource = actionSource;
		actionSource.addListener(this);
		
		for (AbstractAction a : actions)
			a.addListener(this);
	}
	
	
	@Override
	public View createView(Context activity, View reuse, OperationAwareModel item, ViewGroup parent) {
		// The item must be an AbstractAction, or the cast throws.
		AbstractAction action = (AbstractAction)item;
		View view = reuse;
		if (view == null) {
		    LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Not attached here, because GridMenu.addItemView adds the view with its own
		    // cell-sized params.
		    view = li.inflate(ResourceIds.Layout.menu_entry, parent, false);
		}
		
		viewActions.put(view, action);
		
		ImageView iconView = ((ImageView)view.findViewById(ResourceIds.Id.item_icon));
		iconView.setSoundEffectsEnabled(false);
		// Requires setMenu to have run, since the resources and package name come from the menu's
		// activity.
		Resources resources = getMenu().getActivityContext().getResources();
		iconView.setImageDrawable(resources.getDrawable(resolveIconId(action.getIconText(), resources)));
		((TextView)view.findViewById(ResourceIds.Id.item_label))
			.setText(action.getIdentifierText());
		
		return view;
	}
	
	private int resolveIconId(String source, Resources res) {
		// Cache the resolved drawable id per icon name.
		Integer resId = iconIdCache.get(source);
		if (resId == null) {
			resId = res.getIdentifier(source, "drawable", getMenu().getActivityContext().getPackageName());
			iconIdCache.put(source, resId);
		}
		
		return resId;
	}


	@Override
	public boolean canDrag(View view) {
		return false;
	}
	
	// Executes the tapped action
	@Override
	public boolean handleClick(View view) {
		boolean success = false;
		// Returns false for views this adapter never built, so the grid can tell a handled tap
		// from an unknown view.
		AbstractAction action = viewActions.get(view);
		if (action != null) {
			Log.d("com.melririx.player.ui", "Tapped action...");
			actionHandler.execute(action);
			success = true;
		}
		
		return success;
	}



	@Override
	public void setMenu(GridMenu menu) {
		super.setMenu(menu);
	}
	

	@Override
	public Collection<OperationAwareModel> getItems() {
		// Visibility is checked on each call, so an action hidden since the last refresh
		// disappears at the next one.
		ArrayList<OperationAwareModel>items = new ArrayList<>();
		
		for (AbstractAction a : actions)
			if (a.isVisible())
				items.add(a);
		return items;
	}


	@Override
	public void reload() {
		// Remove all listeners
		for (AbstractAction a : actions)
			a.removeListener(this);
		actionSource.removeListener(this);
	}
	
	private void refreshMenu() {
		GridMenu menu = getMenu();
		// Events can arrive before setMenu, in which case there is nothing to refresh yet.
		if (menu != null)
			menu.scheduleRefresh();
	}


	@Override
	public void onAdded(ModelEvent ev) {
	}

	
	@Override
	public void onRemoved(ModelEvent ev) {
	}

	
	@Override
	public void onChanged(ModelEvent ev) {
		refreshMenu();
	}
	
}
