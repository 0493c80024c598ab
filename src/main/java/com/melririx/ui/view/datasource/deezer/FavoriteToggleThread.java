/*
 * Toggles the favorite state of one track on a background thread: it removes the track if it is
 * already a favorite and adds it otherwise, then restarts the music prefetch and notifies the
 * listener.
 */
package com.melririx.ui.view.datasource.deezer;

import com.melririx.player.deezer.DeezerTrack;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicAdapter;
import com.melririx.ui.view.playback.RefreshListener;

//-----------------------------------------------------------------------------
class FavoriteToggleThread extends Thread
{
	final DeezerMediaMetadataProvider owner;
	
	private final DeezerTrack track;
	private final RefreshListener listener;
	
	//-----------------------------------------------------------------------------
	FavoriteToggleThread(DeezerMediaMetadataProvider owner, DeezerTrack track, 
			             RefreshListener listener)
	{
		this.owner    = owner;
		this.track    = track;
		this.listener = listener;
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public void run()
	{
		// The favorite state is checked again here, at run time, so the toggle acts on the state
		// the library reports then.
		if (DeezerMusicAdapter.isFavoriteTrack(track, owner.deezerLibrary))
		{
			owner.deezerLibrary.removeFromFavorites(track);
		}
		else
		{
			owner.deezerLibrary.addToFavorites(track);
		}
		
		DeezerMusicAdapter.startPrefetch();
		// The listener is called on this worker thread, not the UI thread.
		listener.onRefresh();
	}
	
}
