/*
 * Posted to the UI thread by DeezerFavoritesManager.flushPending for each playback beyond the
 * first. It pauses that playback and shows the Deezer restriction alert.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.AlertDialog;

import com.melririx.player.layout.Playback;
import com.melririx.player.ui.resources.ResourceIds;

import java.util.Map;

//-----------------------------------------------------------------------------
class RestrictionDialogRunnable implements Runnable
{
	final DeezerFavoritesManager manager;
	
	/**
	 * Kept as a raw entry; its key is cast to Playback when run, and the value is not used.
	 */
	@SuppressWarnings("rawtypes")
	private final Map.Entry entry;
	
	//-----------------------------------------------------------------------------
	@SuppressWarnings({ "rawtypes", "unchecked" })
	RestrictionDialogRunnable(DeezerFavoritesManager manager, Map.Entry entry)
	{
		this.manager = manager;
		this.entry   = entry;
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public void run() 
	{
		((Playback) entry.getKey()).pausePlayback();		
		
		// One alert is shown per paused playback, so two extra playbacks in a flush produce two
		// alerts. The manager's context is the Activity that flushPending posted this runnable to.
		new AlertDialog.Builder(manager.context).
			setTitle(manager.context.getString(ResourceIds.StringRes.DeezerRestriction)).
			setMessage(manager.context.getString(ResourceIds.StringRes.DeezerRestrictionText)).
			setPositiveButton(ResourceIds.StringRes.ok, null).show();
	}
	
}
