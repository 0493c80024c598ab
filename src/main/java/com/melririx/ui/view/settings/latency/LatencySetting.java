/*
 * Settings item whose view is a black LatencyView list backed by a new LatencyAdapter, titled from
 * the SpeakerSetting string resource.
 */
package com.melririx.ui.view.settings.latency;

import android.content.Context;
import android.view.View;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.settings.SettingsItem;

public class LatencySetting extends SettingsItem
{
	private Context context;
	private LatencyAdapter adapter;

	public LatencySetting (Context context)
	{
		super(null);
		this.context = context;
	}
	
	@Override
	public View createView (AirSuiteModel session)
	{
		LatencyView listView = new LatencyView(context);
		listView.setBackgroundColor(0xFF000000);
		// Each call registers a new adapter on the configuration; LatencyView.suspend unregisters
		// whichever adapter is set on the list.
		adapter = new LatencyAdapter(session, context);
		listView.setAdapter(adapter);

		return listView;
	}

	@Override
    public String getTitle ()
    {
    	return context.getString(ResourceIds.StringRes.SpeakerSetting);
    }
}
