/*
 * Settings item whose view is a black ForcedEncyptionView list backed by a new
 * ForcedEncryptionAdapter, titled from the ForcedEncryption string resource. The settings view is
 * passed through to the adapter so that rows can mark a restart as needed.
 */
package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.view.View;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.settings.SettingsItem;
import com.melririx.ui.view.settings.SettingsView;

public class ForcedEncryptionSetting extends SettingsItem
{
	private Context context;
	private ForcedEncryptionAdapter adapter;
	private SettingsView settingsView;

	public ForcedEncryptionSetting (Context context, SettingsView settingsView)
	{
		super(null);
		this.setLegacyName("settingForcedEncryption");
		this.context = context;
		this.settingsView = settingsView;
	}
	
	@Override
	public View createView (AirSuiteModel session)
	{
		ForcedEncyptionView listView = new ForcedEncyptionView(context);
		listView.setBackgroundColor(0xFF000000);
		// Each call builds a new adapter that registers itself on the configuration; the field
		// keeps only the latest one, and the list's suspend unregisters the adapter set on it.
		adapter = new ForcedEncryptionAdapter(session, context, settingsView);
		listView.setAdapter(adapter);

		return listView;
	}

	@Override
    public String getTitle ()
    {
    	return context.getString(ResourceIds.StringRes.ForcedEncryption);
    }
}
