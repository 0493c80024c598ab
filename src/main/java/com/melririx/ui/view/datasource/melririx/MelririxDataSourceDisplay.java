/*
 * Supplies display details for SampleEntry playlist entries. The title and description come from
 * the entry's SampleDataSource, the subtitle from a fixed string resource, and the icon from the
 * source's asset icon. The favorite, can-be-favorite and play-in queries return false for every
 * entry. Check isSupported first, because the other methods cast the entry to SampleEntry without
 * testing its type.
 */
package com.melririx.ui.view.datasource.melririx;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melririx.player.layout.Playback;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.playback.RefreshListener;

/**
 * Describes SampleEntry items. Such entries are never favorites, never playable and never take a favorite here.
 */
public class MelririxDataSourceDisplay implements ItemInfoProvider {

	@Override
	public boolean isSupported(AbstractPlaylistEntry track, Context context) {
		return track instanceof SampleEntry;
	}
	
	@Override
	public boolean isFavorite(AbstractPlaylistEntry entry) {
		return false;
	}
	
	@Override
	public String getTitle(Playback playlist,
			AbstractPlaylistEntry track, Context context) {
		SampleEntry sourceTrack = (SampleEntry) track;
		// The title is read only while a data source is present and attached. A missing or
		// detached source yields null, and so does any exception from the cast or the read, after
		// its stack trace is printed.
		if(sourceTrack.getDataSource() != null && !sourceTrack.getDataSource().isDetached()) {
			try {
				return ((SampleDataSource)sourceTrack.getDataSource()).getIdentifierValue();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getSubtitle(Playback playlist,
			AbstractPlaylistEntry track, Context context) {
		// The context must be an Activity for this cast to succeed.
		return ((Activity) context).getString(ResourceIds.StringRes.dialog_melririx);
	}

	@Override
	public String getDescription(Playback playlist,
			AbstractPlaylistEntry track, Context context) {
		SampleEntry sourceTrack = (SampleEntry) track;
		// A null data source gives a null description. Detachment is not checked here, unlike in
		// getTitle.
		return sourceTrack.getDataSource() != null 
				? ((SampleDataSource) sourceTrack.getDataSource()).getShortDescriptionValue() 
				: null;
	}

	public Drawable getArtworkDrawable(Playback playlist, AbstractPlaylistEntry track, Context context) {
		SampleEntry sourceTrack = (SampleEntry) track;
		if(sourceTrack.getDataSource() != null) {
			SampleDataSource sampleSource = (SampleDataSource) sourceTrack.getDataSource();
			// Returns null when there is no source or the source has no icon value. Otherwise the
			// icon is loaded from assets.
			if(sampleSource.getIconValue() != null) {
				return DeviceUtils.loadAssetDrawable(context, sampleSource.getIconValue());
			}
		}
		return null;
	}

	@Override
	public Object getIcon(Playback playlist, AbstractPlaylistEntry track, Context context) {
		// The icon is the same drawable as the artwork, loaded again on each call.
		return getArtworkDrawable(playlist, track, context);
	}

	@Override
	public boolean canPlayIn(AbstractPlaylistEntry track,
			RefreshListener listener) {
		return false;
	}

	@Override
	public boolean canBeFavorite(AbstractPlaylistEntry entry) {
		return false;
	}

}
