/*
 * Switch handler for a BooleanValue row: it vibrates, writes the new checked state into the node,
 * and marks a restart as needed when the adapter's restartFlags hold true for that node.
 */
package com.melririx.ui.view.settings;

import android.widget.CompoundButton;

import app.model.value.BooleanValue;
import app.model.value.ValueNode;

import com.melririx.ui.device.DeviceUtils;

class SwitchCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	private final ValueNode setting;
	private final BooleanValue boolItem;
	
	SwitchCheckedListener(SettingsAdapter adapter, BooleanValue boolItem, ValueNode setting)
	{
		this.adapter = adapter;
		this.boolItem = boolItem;
		this.setting = setting;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		DeviceUtils.vibrate(adapter.context);
        boolItem.setValue(checked);
        Boolean requiresRestart = adapter.restartFlags.get(setting);
        // A node with no flag entry counts as not needing a restart.
        if ((requiresRestart != null) && (requiresRestart.booleanValue())){
        	adapter.settingsView.markRestartNeeded();
		}
	}
	
	final SettingsAdapter adapter;
}
