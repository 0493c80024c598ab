/*
 * Supplies display text and artwork for playlist entries built from UPnP items. Title, artist and
 * album come straight from the UpnpItem, and the icon is downloaded from its artwork URL when the
 * data source enables artwork loading. These entries can never be favorites, and canPlayIn always
 * reports false.
 */
package com.melririx.ui.view.datasource.upnp;

import android.content.Context;
import android.graphics.Bitmap;

import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.UpnpItem;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;
import com.melririx.ui.view.playback.RefreshListener;

public class UpnpEntryInfoProvider implements ItemInfoProvider {
	
	private final UpnpDataSource model;
	
	public UpnpEntryInfoProvider(UpnpDataSource model) {
		this.model = model;
	}

	@Override
	public boolean isSupported(AbstractPlaylistEntry entry, Context context) {
		return entry instanceof UpnpItem;
	}


	/**
	 * Like the other text getters, this casts without checking, so callers must first get true
	 * from isSupported.
	 */
	@Override
	public String getTitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
		String title = ((UpnpItem)entry).getTitle();
        return title;
	}


	@Override
	public String getSubtitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((UpnpItem)entry).getArtist();
	}


	@Override
	public String getDescription(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((UpnpItem)entry).getAlbum();
	}


	@Override
	public boolean canBeFavorite(AbstractPlaylistEntry entry) {
		return false;
	}


	@Override
	public boolean isFavorite(AbstractPlaylistEntry entry) {
		return false;
	}


	/**
	 * Downloads on the calling thread, since the bitmap is returned directly. Returns null when
	 * artwork is disabled, the entry isn't an UpnpItem or it has no artwork URL.
	 */
	@Override
	public Object getIcon(Playback playback, AbstractPlaylistEntry entry, Context context) {
		Bitmap result = null;
		if (model.isLoadArtworkEnabled()) {
			String url = null;
			if (entry instanceof UpnpItem) {                
				url = ((UpnpItem)entry).getArtwork();
			}
			if (url != null) {
				result = BralaVioSourceAdapter.downloadBitmap(url);
			}
		}
        return result;
	}


	@Override
	public boolean canPlayIn(AbstractPlaylistEntry entry, RefreshListener listener) {
		return false;
	}



}
