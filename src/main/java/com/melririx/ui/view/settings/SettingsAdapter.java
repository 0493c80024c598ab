/*
 * Drives the settings ListViews from one ordered list of model nodes. In that list, group headers
 * (StringValues whose value is a string resource id in decimal) are each followed by their group's
 * settings. filterGroup picks what getCount and getView see: -1 lists only the headers, 0 lists
 * everything, and any other value lists the settings after the header with that id. Add all nodes
 * before calling setFilterGroup, since visibleItems is rebuilt only there.
 */
package com.melririx.ui.view.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.Pausable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsAdapter extends BaseAdapter
{
	Context context;
	private List<ModelNode> items = new ArrayList<ModelNode>();
	/**
	 * Rows actually shown, rebuilt from items by updateVisibleItems; adding to items alone changes
	 * nothing on screen.
	 */
	private List<ModelNode> visibleItems = new ArrayList<ModelNode>();
	/**
	 * Holds the per-setting flag passed as "restartNeeded". SwitchCheckedListener reads it as
	 * "changing this needs a restart".
	 */
	Map<ModelNode, Boolean> restartFlags = new LinkedHashMap<ModelNode, Boolean>();
	private Map<ModelNode, Integer> labelIds = new LinkedHashMap<ModelNode, Integer>();
	/**
	 * Description resource ids keyed by node; every group header gets one, and getView needs it to
	 * draw headers on the top-level list.
	 */
	private Map<ModelNode, Integer> descriptionIds = new LinkedHashMap<ModelNode, Integer>();
	private int filterGroup = -1;
	SettingsView settingsView;
	View currentView;

	public SettingsAdapter(Context context, SettingsView settingsView)
	{
		this.context = context;
		this.settingsView = settingsView;
	}

	public void addGroup(int tabTitleResId, int descId)
	{
		// A disabled page gets no header, so settings added after it fall under the previous
		// header, or under none.
		if(((MainActivity)context).isMenuPageEnabled(tabTitleResId))
		{
			StringValue groupItem = new StringValue(null, "Hallo");
			// The title id, stored as decimal text, is both the header's label and the group key
			// matched by filterGroup and showSubMenu.
			groupItem.setValue("" + tabTitleResId);
			items.add(groupItem);
			descriptionIds.put(groupItem, descId);
		}
	}

	public void addItem(ModelNode setting, boolean restartNeeded)
	{
		addItemWithLabels(setting, restartNeeded, -1, -1);
	}

	/**
	 * titleId -1 means no explicit labels, so title and description are looked up by attribute
	 * name. Nodes rejected by isSettingEnabled are not added at all.
	 */
	public void addItemWithLabels(ModelNode setting, boolean restartNeeded, int titleId, int descriptionId)
	{
		if(((MainActivity)context).isSettingEnabled(setting.getAttributeName()))
		{
			// A node added twice appears twice in items, while each map keeps one entry per node
			// and the later values win.
			items.add(setting);
			restartFlags.put(setting, Boolean.valueOf(restartNeeded));
			if (titleId > -1)
			{
				labelIds.put(setting, titleId);
				descriptionIds.put(setting, descriptionId);
			}
		}
	}

	public void updateVisibleItems()
	{
		visibleItems.clear();
		// Example: with items [A, s1, s2, B, s3], where A and B are headers, filter 0 shows all
		// five, -1 shows A and B, and B's id shows only s3.
		if (filterGroup == 0)
		{
			visibleItems.addAll(items);
		}
		else if (filterGroup == -1)
		{
			for (ModelNode item : items)
			{
				if ((item instanceof StringValue))
				{
					visibleItems.add(item);
				}
			}
		}
		else
		{
			boolean isInFilterGroup = false;
			for (ModelNode item : items)
			{
				// Any StringValue counts as a header here, whatever its parent, so its value must
				// parse as an int; settings placed before the first header show under no group.
				if ((item instanceof StringValue))
				{
					isInFilterGroup = Integer.parseInt(((StringValue)item).getValue()) == filterGroup;
				}
				else if (isInFilterGroup)
				{
					visibleItems.add(item);
				}
			}
		}
	}

	public int getCount()
	{
		return visibleItems.size();
	}

	public Object getItem(int position)
	{
		return visibleItems.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ModelNode item = (ModelNode)getItem(position);
		View view = convertView;
		
		if (item instanceof SettingsItem)
		{
			// convertView is reused only when its id shows it came from the same layout; otherwise
			// a new row is inflated.
			if ((view == null) || (view.getId() != ResourceIds.Id.setting_into))
			{
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(ResourceIds.Layout.setting_into, parent, false);
			}
			SettingsItem subMenu = (SettingsItem)item;
			bindSimpleItem(subMenu, view);
		}
		// Headers are the parentless StringValues made by addGroup. On the top-level list (filter
		// -1) they use the tappable row layout with a description; inside a group page they use
		// the plain group-heading layout.
		if (((item instanceof StringValue)) && (item.getParent() == null))
		{
			TextView label = null;
			if (filterGroup == -1)
			{
				if ((view == null) || (view.getId() != ResourceIds.Id.setting_into))
				{
					LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(ResourceIds.Layout.setting_into, parent, false);
				}
				label = (TextView)view.findViewById(ResourceIds.Id.setting_label);
				TextView desc = (TextView)view.findViewById(ResourceIds.Id.setting_description);
				int descId = ((Integer)descriptionIds.get(item)).intValue();
				desc.setText(context.getResources().getString(descId));

				view.setOnClickListener(new GroupClickListener(this, item));
			}
			else
			{
				if ((view == null) || (view.getId() != ResourceIds.Id.setting_group))
				{
					LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(ResourceIds.Layout.setting_group, parent, false);
				}
				label = (TextView)view.findViewById(ResourceIds.Id.setting_group_label);
			}
			int labelId = Integer.parseInt(((StringValue)item).getValue());
			String label_content = context.getResources().getString(labelId);
			label.setText(label_content);
		}
		// IntValue rows share the switch layout but get no switch; only a BooleanValue can be
		// changed here.
		if (((item instanceof BooleanValue)) || ((item instanceof IntValue)))
		{
			if ((view == null) || (view.getId() != ResourceIds.Id.setting_boolean))
			{
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(ResourceIds.Layout.setting_boolean, parent, false);
			}
			bindBooleanItem(item, view, (ValueNode)item);
		}
		view.setSoundEffectsEnabled(false);
		return view;
	}

	void showSubMenu(int titleGroupIndex)
	{
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.BLACK);
		SettingsAdapter adapter = new SettingsAdapter(context, settingsView);
		// These are shared references, not copies, so both adapters see the same nodes and ids;
		// only visibleItems belongs to each adapter alone.
		adapter.items = items;
		adapter.descriptionIds = descriptionIds;
		adapter.labelIds = labelIds;
		adapter.restartFlags = restartFlags;
		adapter.setFilterGroup(titleGroupIndex);
		listView.setAdapter(adapter);
		settingsView.addPage(listView, context.getResources().getString(titleGroupIndex));

		DeviceUtils.vibrate(context);
	}

	public void setFilterGroup(int filterGroup)
	{
		this.filterGroup = filterGroup;
		// Recomputes visibleItems at once, so it must follow the last add; it does not call
		// notifyDataSetChanged.
		updateVisibleItems();
	}

	private void bindSimpleItem(SettingsItem item, View view)
	{
		((TextView)view.findViewById(ResourceIds.Id.setting_label)).setText(resolveTitle(item));
		((TextView)view.findViewById(ResourceIds.Id.setting_description)).setText(resolveDescription(item));
		int icon = item.getIcon();
		ImageView iconView = (ImageView)view.findViewById(ResourceIds.Id.into_icon);
		if (icon > 0) iconView.setImageResource(icon);
		else iconView.setImageResource(ResourceIds.DrawableRes.into1);
		
		// A new listener on every bind makes a recycled row act on the item it now shows.
		view.setOnClickListener(new ItemClickListener(this, item));
	}

	public void refreshCurrentView()
	{
		// Only suspends the last page from ItemClickListener, and only when it is Pausable; no
		// rows are redrawn.
		if ((currentView instanceof Pausable)) ((Pausable)currentView).suspend();
	}

	private void bindBooleanItem(ModelNode setting, View view, ValueNode item)
	{
		((TextView)view.findViewById(ResourceIds.Id.setting_label)).setText(resolveTitle(setting));
		((TextView)view.findViewById(ResourceIds.Id.setting_description)).setText(resolveDescription(setting));
		Switch sw = (Switch)view.findViewById(ResourceIds.Id.setting_boolean_switch);
		// Cleared before setChecked so that, on a recycled row, the listener bound to the earlier
		// node does not fire and write this value into it.
		sw.setOnCheckedChangeListener(null);
		
		if ((item instanceof BooleanValue))
		{
			BooleanValue boolItem = (BooleanValue)item;
			sw.setVisibility(View.VISIBLE);
			sw.setChecked(boolItem.getValue());
			sw.setOnCheckedChangeListener(new SwitchCheckedListener(this, boolItem, item));
		}
		else
		{
			sw.setVisibility(View.GONE);
		}
	}

	private String resolveDescription(ModelNode setting)
	{
		Integer descriptionId = (Integer)descriptionIds.get(setting);
		if (descriptionId != null)
		{
			return context.getResources().getString(descriptionId.intValue());
		}
		// Without an explicit id, the description is the string resource named after the attribute
		// plus Desc; for example, an attribute showFoo reads showFooDesc.
		return lookupString(setting.getAttributeName() + "Desc");
	}

	private String resolveTitle(ModelNode setting)
	{
		Integer titleId = (Integer)labelIds.get(setting);
		if (titleId != null)
		{
			return context.getResources().getString(titleId.intValue());
		}
		return lookupString(setting.getAttributeName());
	}

	private String lookupString(String attributeName)
	{
		try
		{
			String packageName = context.getPackageName();
			// getIdentifier returns 0 when no string has that name, and getString(0) then throws;
			// the catch shows a Not found text instead.
			int identifier = context.getResources().getIdentifier(attributeName, "string", packageName);
			return context.getString(identifier);
		}
		catch (Exception e)
		{
			return "Not found: " + attributeName;
		}
	}
}
