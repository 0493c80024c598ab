/*
 * Watches the stage for playbacks being added or removed and keeps an insertion-ordered map of the
 * playbacks that are PLAYING a Deezer track with no exclusive device. A Radio counts through its
 * current track. Each new entry calls scheduleFlush, which starts at most one DelayedFlushThread
 * at a time. After its delay, that thread calls flushPending, which keeps the first entry in the
 * map and hands every other one to a RestrictionDialogRunnable on the UI thread. The context must
 * be an Activity, and events arrive from construction until unregister is called.
 */
package com.melririx.ui.view.datasource.deezer;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.Activity;
import android.content.Context;

import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.model.AbstractPlaylistEntry;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Listener on playback changes. When Deezer tracks are playing on more than
 * one playback without an exclusive device, all but the first of these
 * playbacks are paused and a dialog informs the user about the restriction.
 */
public class DeezerFavoritesManager implements ModelListener
{
	//---------------------------------------------------------------------------
	// Attributes
	//---------------------------------------------------------------------------
	
	private Map<Playback, DeezerTrack> pendingTracks = new LinkedHashMap<Playback, DeezerTrack>();
	/**
	 * Set under the instance lock in scheduleFlush and cleared by DelayedFlushThread before it
	 * flushes, so at most one delay thread is waiting at any time; volatile because another thread
	 * clears it.
	 */
	volatile boolean flushScheduled = false;
	
	private Stage stage;
	/**
	 * Package-visible so RestrictionDialogRunnable can build its dialog; flushPending casts it to
	 * Activity, so passing any other Context fails at the first flush.
	 */
	Context context;
	
	//---------------------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------------------
	
	public DeezerFavoritesManager(Stage stage, Context context)
	{
		this.stage = stage;
		this.context      = context;
		
		// Registering here means events can reach this object before the constructor returns and
		// keep arriving until unregister removes it.
		this.stage.addListener(this);
	}
	
	//---------------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------------
	 
	/**
	 * Removes this listener from the stage.
	 */
	public void unregister()
	{
		stage.removeListener(this);
	}
	
	//---------------------------------------------------------------------------
	@Override
	public void onAdded(ModelEvent e) 
	{
		// Only the event target is examined on add; a Playback target is re-evaluated from its
		// current state.
		if (e.getTarget() instanceof Playback)
		{
			updatePending((Playback) e.getTarget());
		}
	}
	
	//---------------------------------------------------------------------------
	private void updatePending(Playback playback)
	{
		// Any state other than PLAYING drops the playback from the pending map, so paused or
		// stopped playbacks never trigger the restriction.
		if (playback.getState() == PlaybackState.PLAYING)
		{		
			AbstractPlaylistEntry item = playback.getActualItem();
			// A radio is judged by its current track; a null current track fails the DeezerTrack
			// check below and removes the entry.
			item = item instanceof Radio ? ((Radio) item).getCurrentTrack() : item;
			boolean schedule = false;
			
			if (item instanceof DeezerTrack)
			{
				DeezerTrack track = (DeezerTrack) item;
						
				// A playback with an exclusive device is exempt, so its entry is removed instead
				// of recorded.
				if (playback.getExclusiveDevice() == null)
				{
					synchronized(pendingTracks)
					{
						// Putting an existing key replaces its track but keeps the key's original
						// place in the LinkedHashMap, so a playback that was first stays first.
						pendingTracks.put(playback, track);
					}
					
					schedule = true;
				}
				else
				{
					synchronized(pendingTracks)
					{
						pendingTracks.remove(playback);
					}
				}
			}
			else
			{
				synchronized(pendingTracks)
				{
					pendingTracks.remove(playback);
				}
			}
			
			// The flush is scheduled after the pendingTracks lock is released; scheduleFlush takes
			// the lock on this object instead.
			if (schedule)
			{
				scheduleFlush();
			}
		}
		else
		{
			synchronized(pendingTracks)
			{
				pendingTracks.remove(playback);
			}
		}
	}	
	
	private synchronized void scheduleFlush()
	{
		if (!flushScheduled)
		{
			flushScheduled = true;
			
			new DelayedFlushThread(this).start();
		}
	}	

	/**
	 * Called from DelayedFlushThread. Example: entries A, B, C in insertion order cause B and C to
	 * be removed and each to get a dialog runnable, while A stays; a later flush with A and D then
	 * flags only D.
	 */
	final void flushPending() 
	{
		synchronized(pendingTracks)
		{					
			// leave one in the pendings
			boolean firstElement = true;
			// Keys are collected first and removed after the loop, because removing during
			// iteration over entrySet would throw ConcurrentModificationException.
			Collection<Playback> removePlaybacks = new HashSet<Playback>();
			
			for (Map.Entry<Playback, DeezerTrack> entry : pendingTracks.entrySet())
			{
				if (firstElement)
				{
					firstElement = false;
				}
				else
				{
					// The dialog runnable runs later on the UI thread, after this lock has been
					// released.
					removePlaybacks.add(entry.getKey());
					
					((Activity) context).runOnUiThread(new RestrictionDialogRunnable(this, entry));
				}
			}
			
			for (Playback removePlayback : removePlaybacks)
			{
				pendingTracks.remove(removePlayback);
			}
		}		
	}
	
	//---------------------------------------------------------------------------
	@Override
	public void onRemoved(ModelEvent e)
	{
		// The event source and the event target are handled separately: a Playback source is
		// dropped, and a Playback target is then re-evaluated, so one event can do both.
		if (e.getSource() instanceof Playback)
		{
			Playback playback = (Playback) e.getSource();
			
			synchronized(pendingTracks)
			{
				pendingTracks.remove(playback);
			}
		}
		
		if (e.getTarget() instanceof Playback)
		{
			updatePending((Playback) e.getTarget());
		}
	}	
	
	//---------------------------------------------------------------------------
	@Override
	public void onChanged(ModelEvent e) 
	{
		
	}
}
