/*
 * Queries about playlist entries: whether an entry can be or is a favorite, is supported, or can
 * play given a refresh listener. It also supplies an entry's icon, title, subtitle and
 * description, which also take a Playback wrapper and a Context.
 */
package com.melririx.ui.view;

import android.content.Context;

import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.ui.view.playback.RefreshListener;

public interface ItemInfoProvider {
public boolean canBeFavorite(AbstractPlaylistEntry media);
	public Object getIcon(Playback wrapper, AbstractPlaylistEntry media, Context context);
	public String getTitle(Playback wrapper, AbstractPlaylistEntry media, Context context);
	public String getSubtitle(Playback wrapper, AbstractPlaylistEntry media, Context context);
	public String getDescription(Playback wrapper, AbstractPlaylistEntry media, Context context);
	public boolean canPlayIn(AbstractPlaylistEntry media, RefreshListener listener);
	public boolean isSupported(AbstractPlaylistEntry media, Context context);
	public boolean isFavorite(AbstractPlaylistEntry entry);
}
