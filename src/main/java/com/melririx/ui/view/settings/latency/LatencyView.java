/*
 * ListView that, when suspended, stops its LatencyAdapter from receiving configuration events; any
 * other adapter type makes the cast fail.
 */
package com.melririx.ui.view.settings.latency;

import android.content.Context;
import android.widget.ListView;

import com.melririx.ui.view.Pausable;

public class LatencyView extends ListView implements Pausable
{
	public LatencyView (Context context)
	{
		super(context);
	}
	
	@Override
	public void suspend ()
	{
		LatencyAdapter adapter = (LatencyAdapter) getAdapter();
		adapter.unregister();
	}
}
