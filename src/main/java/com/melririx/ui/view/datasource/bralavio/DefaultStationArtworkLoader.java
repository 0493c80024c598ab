/*
 * Answers the item-info queries for radio playlist entries. isSupported accepts only RadioItem,
 * and the other getters cast the entry to RadioItem without checking, so callers must ask
 * isSupported first or get a ClassCastException. getIcon returns either a Bitmap or a Drawable, so
 * callers must handle both types.
 */
package com.melririx.ui.view.datasource.bralavio;

import android.content.Context;
import android.graphics.Bitmap;

import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.RadioItem;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.playback.RefreshListener;

/**
 * Describes radio stations in playlists: the station name, its country and genre, and its logo,
 * or the radio icon when the station has none or it cannot be read.
 */
public class DefaultStationArtworkLoader implements ItemInfoProvider {

	@Override
	public boolean isSupported(AbstractPlaylistEntry entry, Context context) {
		return entry instanceof RadioItem;
	}

	@Override
	public String getTitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((RadioItem) entry).getTitle();
	}

	@Override
	public String getSubtitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((RadioItem) entry).getCountry();
	}

	@Override
	public String getDescription(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((RadioItem) entry).getGenre();
	}

	@Override
	public Object getIcon(Playback playback, AbstractPlaylistEntry entry, Context context) {
		String url = ((RadioItem) entry).getArtwork();
		// A null or empty artwork URL skips decoding, and a decode that yields null falls through
		// to the same fallback. For example, an artwork of "" gives null here and the item_radio
		// icon below.
		Bitmap bitmap = url != null && url.length() > 0 ? BralaVioSourceAdapter.decodeArtwork(url, context) : null;
		if (bitmap != null) {
			return bitmap;
		}
		return context.getResources().getDrawable(ResourceIds.DrawableRes.item_radio);
	}

	@Override
	public boolean canBeFavorite(AbstractPlaylistEntry entry) {
		// Radio entries are never offered as favorites or for in-place play: all three of these
		// flags are constant false.
		return false;
	}

	@Override
	public boolean isFavorite(AbstractPlaylistEntry entry) {
		return false;
	}

	@Override
	public boolean canPlayIn(AbstractPlaylistEntry entry, RefreshListener listener) {
		return false;
	}
}
