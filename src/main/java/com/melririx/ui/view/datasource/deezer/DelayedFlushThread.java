/*
 * Waits 500 ms so that playback events arriving in that window are collected together, then lets
 * the favorites manager resolve them in one flush.
 */
package com.melririx.ui.view.datasource.deezer;

//-----------------------------------------------------------------------------
class DelayedFlushThread extends Thread
{
	final DeezerFavoritesManager manager;
	
	//-----------------------------------------------------------------------------
	DelayedFlushThread(DeezerFavoritesManager manager)
	{
		this.manager = manager;
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public void run()
	{
		try 
		{
			// An interrupt only shortens the wait; the flush still happens.
			Thread.sleep(500);
		} 
		catch (InterruptedException e) 
		{}
		
		// The flag is cleared before flushing, so a playback added while the flush runs starts a
		// new delay thread instead of being missed.
		manager.flushScheduled = false;
		manager.flushPending();
	}
	
}
