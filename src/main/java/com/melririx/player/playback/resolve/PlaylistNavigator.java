/*
 * Picks the next or previous playable entry from a player's playlist, reading the entry list once
 * at construction. With REPEAT_CURRENT the current item is returned; otherwise the list is scanned
 * from the current item's index in the step's direction, wrapping at both ends and skipping
 * unavailable entries, and null is the result when nothing is found. With ignoreMode true the
 * navigation style is ignored and next never short-circuits on an aggregate current item.
 */
package com.melririx.player.playback.resolve;

import com.melririx.util2.Checks;
import com.melririx.player.layout.NavigationStyle;
import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AggregatePlaylistEntry;

import java.util.List;

public class PlaylistNavigator {

	private Playback player;

	private AbstractPlaylistEntry currentEntry;
	
	private List<AbstractPlaylistEntry> entries;
	
	private boolean ignoreMode;
	
	private int currentIndex;
	private int loopIndex;
	
	
	public PlaylistNavigator(Playback player, boolean ignoreMode) {

		Checks.requireNotNull(player);
		
		this.player = player;
		this.ignoreMode = ignoreMode;
		
		this.entries = player.getPlaylist().getEntries();
	}
	
	
	public AbstractPlaylistEntry next() {
		// An aggregate current item is returned as it is instead of advancing.
		if (!ignoreMode && player.getCurrentItem() instanceof AggregatePlaylistEntry)
			return this.currentEntry = player.getCurrentItem();
		else {
			advance(1);
			return currentEntry;
		}
	}
	
	public AbstractPlaylistEntry previous() {
		advance(-1);
		return currentEntry;
	}

	
	private void advance(int step) {
		Checks.checkState(step != 0, "step != 0");

		currentEntry = null;
		if (isEmpty())
			return;

		// Only one song before/next
		
		if (isRepeatOne()) {
			// The list is not scanned; the current item is returned, or null if it is unavailable.
			currentEntry = player.getCurrentItem();
			if (currentEntry != null && currentEntry.isUnavailable())
				currentEntry = null;
		} else {
			// Multiple songs before/next
	
			synchronized (player.getPlaylist()) {
				// Runs while holding the playlist's lock; an item not in the list gives -1, so a
				// forward scan starts at index 0.
				updateIndex();
				
				// Determine number of preparation attempts
	
				int numAttempts = entries.size()+1;
				if (isRepeatAll())
					numAttempts = entries.size()-Math.max(0, currentIndex)-1;
	
				// Look for available track
	
				if (numAttempts > 0) {
					loopIndex = currentIndex;
					do {
						// Wraps past the end to 0 and before the start to size-1; index 4 stepping
						// +1 in a 5-entry list becomes 0.
						loopIndex += step;
						if (step > 0) {
							if (loopIndex >= entries.size())
								loopIndex = 0;
						} else {
							if (loopIndex < 0)
								loopIndex = entries.size() - 1;
						}
	
						currentEntry = entries.get(loopIndex);
						numAttempts--;
					} while (currentEntry.isUnavailable() && numAttempts > 0);
	
					// Attempts ran out while still on an unavailable entry, so none is returned.
					if (currentEntry.isUnavailable())
						currentEntry = null;
				}
			}
		}
	}
	

	private boolean isRepeatAll() {
		return player.getNavigationStyle() == NavigationStyle.TRACK_BY_TRACK && !ignoreMode;
	}


	private boolean isRepeatOne() {
		return player.getNavigationStyle() == NavigationStyle.REPEAT_CURRENT && !ignoreMode;
	}
	
	
	private boolean isEmpty() {
		return entries.size() == 0;
	}


	private void updateIndex() {
		currentIndex = entries.indexOf(player.getCurrentItem());
		if (currentIndex < 0)
			currentIndex = -1;
	}

}
