/*
 * Feeds the generic source list with the device's music tracks. loadChunk queries MediaStore once
 * and builds one IPodEntry per row, matchesFilter decides which rows a search keeps, and getView
 * draws each row with its selection state. The selection is the SelectionManager taken from the
 * view at construction, and both add and remove flip a track's membership in it and vibrate.
 */
package com.melririx.ui.view.datasource.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the music tracks of MediaStore, by title. Adding and removing both toggle the selection.
 */
public class MusicDataSourceAdapter extends GenericDataSourceAdapter {

	private final SelectionManager selection;

	public MusicDataSourceAdapter(Context context, GenericDataSourceView view) {
		super(context, view);
		selection = view.getSelection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IPodEntry item = (IPodEntry) getItem(position);
		MusicSourceEntry view = createEntryView(convertView, parent, item, position);
		view.setArtworkImage(ResourceIds.DrawableRes.item_datasource);
		view.setTitleText(item.getTitle());
		// The strings are concatenated as is, so a missing tag prints as "null"; a track with no
		// album shows "Artist | null".
		view.setDescription(item.getArtist() + " | " + item.getAlbum());

		boolean selected = selection.contains(item);
		view.setHighlighted(selected);
		// The action icon follows the same check as the highlight: select_button when selected,
		// add2 otherwise.
		view.setAction1Image(selected ? ResourceIds.DrawableRes.select_button : ResourceIds.DrawableRes.add2);
		return view;
	}

	@Override
	protected int getChunkSize() {
		return -1; // Load all at once
	}

	/**
	 * The whole library comes with offset 0; a later offset gives null, which ends loading.
	 */
	@Override
	protected List loadChunk(int offset) {
		if (offset > 0) {
			return null;
		}
		List<IPodEntry> tracks = new ArrayList<IPodEntry>();
		String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM };
		// Only rows with IS_MUSIC non-zero are kept, sorted by title. The columns are read by
		// index 0 to 3 below, so their order in the array must match.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		// A null cursor gives an empty list rather than null.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Each row becomes a fresh entry whose id is the MediaStore _ID read as a
					// string.
					IPodEntry track = PlaylistBinder.createIPodEntry(null);
					track.setMid(cursor.getString(0));
					track.setTitle(cursor.getString(1));
					track.setArtist(cursor.getString(2));
					track.setAlbum(cursor.getString(3));
					tracks.add(track);
				}
			} finally {
				cursor.close();
			}
		}
		return tracks;
	}

	@Override
	protected boolean matchesFilter(Object item, String filter) {
		IPodEntry track = (IPodEntry) item;
		// String.valueOf keeps a null tag from throwing. The filter is compared as given against
		// lowercased tags, so an uppercase filter never matches.
		return String.valueOf(track.getTitle()).toLowerCase().contains(filter)
				|| String.valueOf(track.getArtist()).toLowerCase().contains(filter)
				|| String.valueOf(track.getAlbum()).toLowerCase().contains(filter);
	}

	@Override
	protected void addItem(Object item) {
		// Adding and removing share one path, so adding a track that is already selected unselects
		// it.
		removeItem(item);
	}

	@Override
	protected void removeItem(Object item) {
		// Toggles the selection state of the item
		if (selection.contains(item)) {
			selection.remove(item);
		} else {
			selection.add(item);
		}
		// Vibrates on every toggle, whether the track was selected or unselected.
		DeviceUtils.vibrate(context);
	}
}
