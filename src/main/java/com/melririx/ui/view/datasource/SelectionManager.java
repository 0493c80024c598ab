/*
 * Keeps the raw objects the user has selected in a list, matching items by equals and then by the
 * delegate's isSameItem. Each add or remove that changes the list asks the delegate to redraw, and
 * only add sets the dirty flag. playSelection turns the selection, or all visible entries when
 * none are selected, into playlist entries and either builds a new Playback on the stage or
 * appends them to the current one. A delegate must be set before any method that reaches it.
 */
package com.melririx.ui.view.datasource;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.Playlist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectionManager {

	private boolean dirty;
	private List<Object> entries = new ArrayList<Object>();
	private SelectionDelegate delegate;
	private SelectionState state;

	public void setDelegate(SelectionDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Tries equals first and then the delegate's looser match; for example two different objects
	 * that isSameItem reports as the same item count as contained.
	 */
	public boolean contains(Object id) {
		boolean selected = false;
		selected = entries.contains(id);
		if (!selected) {
			for (Object idIndex : entries) {
				if (delegate.isSameItem(idIndex, id)) {
					selected = true;
					break;
				}
			}
		}
		return selected;
	}

	public boolean add(Object id) {
		boolean success = false;
		if (!contains(id)) {
			entries.add(id);
			success = true;
			// Only add sets this flag; remove and clear leave it unchanged.
			dirty = true;
			delegate.updateListView(false);
		}
		return success;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void clearDirty() {
		dirty = false;
	}

	public boolean remove(Object id) {
		boolean success = false;
		// List.remove removes only the first equal element; if nothing is equal, the first entry
		// the delegate reports as the same item is removed instead.
		success = entries.remove(id);
		if (!success) {
			Object found = null;
			for (Object idIndex : entries) {
				if (delegate.isSameItem(idIndex, id)) {
					found = idIndex;
					break;
				}
			}
			if (found != null) {
				entries.remove(found);
				delegate.updateListView(false);
				success = true;
			}
		} else {
			delegate.updateListView(false);
		}
		return success;
	}

	public boolean selectAll() {
		boolean selected = false;
		// This local shadows the field, but add writes to the field. The result is true if at
		// least one entry was newly added.
		Collection<Object> entries = delegate.getAllVisibleEntriesToPlayIfNoneSelected();
		if (entries != null) {
			for (Object entry : entries) {
				if (add(entry)) {
					selected = true;
				}
			}
		}
		return selected;
	}

	public boolean deselectAll() {
		boolean deselected = false;
		Collection<Object> entries = delegate.getAllVisibleEntriesToPlayIfNoneSelected();
		if (entries != null) {
			for (Object entry : entries) {
				if (remove(entry)) {
					deselected = true;
				}
			}
		}
		return deselected;
	}

	public boolean playSelection(ConfigurationNode target, final Stage stage, DeviceInArea device, Playback currentPlayback) {
		boolean played = false;
		// While the selection state is dirty, this reports success without building or changing
		// any playback.
		if (state != null && state.isDirty()) {
			played = true;
		} else {
			Collection<AbstractPlaylistEntry> entries = new ArrayList<AbstractPlaylistEntry>();

			collectEntries(entries);
		
			// Nothing selected: fall back to all visible entries
			if (entries.size() == 0) {
				// An empty selection first selects all visible entries; if that still yields
				// nothing, false is returned.
				selectAll();
				collectEntries(entries);
				if (entries.size() == 0) {
					return played;
				}
			}
		
			if (entries.size() > 0) {
				Playback playback;
				Playlist playlist;
				
				// A new playback gets a fresh playlist named with the current time in milliseconds
				// and is placed at the target node, or at (50, 50) without one.
				if (currentPlayback == null) {
					playback = FormXmlMapper.createPlayback(null);
					playlist = ((AirSuiteModel) stage.getRoot()).getPlaylists().createPlaylist();
					playlist.setName("Playlist_" + System.currentTimeMillis());
					playback.setPlaylist(playlist);
					if (target != null) {
						target.setParent(playback);
						playback.setPosition(target);
					} else {
						playback.setPosition(playback.createPosition());
						playback.getPosition().setX(50.0);
						playback.getPosition().setY(50.0);
					}
				} else {
					playback = currentPlayback;
					playlist = currentPlayback.getPlaylist();
				}

				// With a device, the playback is tied to that device only.
				if (device != null) {
					playback.setExclusiveDevice(device.getDevice());
				}

				for (AbstractPlaylistEntry entry : entries) {
					
					if (entry.getIdText() == null) {
						// Entries without an id take the next stage counter value; for example a
						// counter of 7 gives the id "8" and leaves the counter at 8.
						long actionId = stage.getPlaylistEntryCounterValue() + 1;
						stage.setPlaylistEntryCounter(actionId);
						entry.setIdText("" + actionId);
					}
					
					entry.setParent(playlist);
					playlist.addEntry(entry);
				}
				
				// The first entry of the whole playlist, which when appending may be an entry that
				// was there before this call.
				AbstractPlaylistEntry firstEntry = (AbstractPlaylistEntry) playback.getPlaylist().getEntries().iterator().next();

				// A new playback starts on its first entry, stopped, and is added to the stage; an
				// existing playback that is not playing jumps to the first newly added entry; a
				// playing one keeps its current item.
				if (currentPlayback == null) {
					playback.setCurrentItem(firstEntry);
					playback.setParent(stage);
					playback.stopPlayback();
					stage.addPlayback(playback);
				} else if (playback.getState() != PlaybackState.PLAYING) {
					playback.setCurrentItemAt(entries.iterator().next());
				}

				played = true;
			}
		}
		return played;
	}

	/**
	 * Raw entries the delegate maps to null are skipped, so the result can be shorter than size().
	 */
	private void collectEntries(Collection<AbstractPlaylistEntry> entries) {
		for (Object rawEntry : this.entries) {
			AbstractPlaylistEntry entry = delegate.getEntry(rawEntry);
			if (entry != null) {
				entries.add(entry);
			}
		}
	}

	public int size() {
		return entries.size();
	}

	/**
	 * Does not redraw or touch the dirty flag; apply adds the redraw.
	 */
	public void clear() {
		entries.clear();
	}

	/**
	 * Run a second after a play: the played selection is dropped and the list redrawn.
	 */
	public void apply() {
		clear();
		delegate.updateListView(false);
	}

	/**
	 * Returns the live list, so changes through it skip the redraw and dirty handling of add and
	 * remove.
	 */
	public List<Object> getEntries() {
		return entries;
	}

	public SelectionState getState() {
		return state;
	}
	
}
