/*
 * Gates favorites propagation on a static flag. While referencesReady is false, propagate only
 * logs a debug message and skips both base propagation and GroupXml linking.
 */
package com.melririx.player.playlist.xml;

import android.util.Log;

import app.model.GenericElement;
import app.model.NodeLocator;

public class SafeRadioFavoritesXml extends RadioFavoritesXml {

	public SafeRadioFavoritesXml(GenericElement tag) {
		super(tag);
	}
	
	// references are only propagated once the stations list has been initialized
	public static boolean referencesReady = false;
	
	/**
	 * The flag is static and shared by every instance, so setting it once enables linking for all
	 * of them.
	 */
	@Override
	public void propagate(NodeLocator parent, NodeLocator child)	
	{
		if (!referencesReady)
		{
			Log.d("data-model", "Do not initialize references for radio data source (stations list not yet initialized)...");
		}
		else super.propagate(parent, child);
	}

}
