/*
 * Toggles the favorite state of a list item off the UI thread. It first fills missing album or
 * track fields from the shared navigation stack. It then decides from the item type whether the
 * item is already a favorite, and removes or adds it through the Tidal service. Finally it
 * vibrates and asks the adapter to refresh on the UI thread. Playlists take their current state
 * from the selected flag passed in, with no lookup.
 */
package com.melririx.ui.view.datasource.tidal.music;

import app.model.ModelNode;

import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalPlaylist;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.TabItemSpec;

class ItemResolveThread extends Thread {

    private final Object item;
    private final boolean selected;
    final TidalMusicListAdapter owner;

    ItemResolveThread(final TidalMusicListAdapter adapter, final Object item, final boolean selected) {
        owner = adapter;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public void run()
    {
        // The stored item must be a ModelNode; the cast throws otherwise.
        final ModelNode item = (ModelNode) this.item;
        boolean isFav = false;

        if (item instanceof TidalAlbum)
        {
            TidalAlbum album = ((TidalAlbum) item);
            // Only albums without an artist id are filled, and only when the user has navigated
            // below the top level.
            if (album.getArtistIdValue() == null && owner.sourceView.getStackItems().size() > 0)
            {
                TidalArtist artist = null;
                // The loop keeps the last TidalArtist in stack order. For example, a stack of
                // [Artist A, Album X, Artist B] yields B.
                for (TabItemSpec spec : owner.sourceView.getStackItems())
                {
                    final ModelNode node = spec.getNode();
                    if (node instanceof TidalArtist)
                    {
                        artist = (TidalArtist) node;
                    }
                }
                if (artist != null)
                {
                    album.setArtistIdValue(artist.getIdentifier());
                    album.setArtistNameValue(artist.getNameValue());
                }
            }
            isFav = owner.isFavoriteAlbum((TidalAlbum) item);
        }
        else if (item instanceof TidalArtist)
        {
            isFav = owner.isFavoriteArtist((TidalArtist) item);
        }
        else if (item instanceof TidalPlaylist)
        {
            // No lookup is made for playlists; the caller's selected flag stands for the current
            // state.
            isFav = selected;
        }
        else if (item instanceof TidalTrack)
        {
            TidalTrack track = ((TidalTrack) item);
            // A missing album id or a missing cover triggers the fill, and then the id, name and
            // cover are all overwritten from the last TidalAlbum on the stack.
            if (track.getAlbumId() == null || track.getCover() == null)
            {
                if (owner.sourceView.getStackItems().size() > 0)
                {
                    TidalAlbum album = null;
                    for (TabItemSpec spec : owner.sourceView.getStackItems())
                    {
                        final ModelNode node = spec.getNode();
                        if (node instanceof TidalAlbum)
                        {
                            album = (TidalAlbum) node;
                        }
                    }
                    if (album != null) {
                        track.setAlbumId(album.getIdentifier());
                        track.setAlbumName(album.getTitleValue());
                        track.setCover(album.getCoverValue());
                    }
                }
            }
            isFav = TidalMusicListAdapter.isFavoriteTrack((TidalTrack) item, owner.tidalService);
        }

        // Items that match none of the four types keep isFav false and are therefore added as
        // favorites.
        if(isFav)
        {
            owner.tidalService.removeFavorite(item);
            // The row is dropped only from the top-level list with no search. Elsewhere it stays.
            // It is dropped on the UI thread, which reads entries, ahead of the notify below.
            if(owner.sourceView.getStackItems().size() == 0 && (owner.getSearchText() == null || owner.getSearchText().length() == 0))
            {
                ((MainActivity) owner.getContext()).runOnUiThread(() -> {
                    // Holds the entries lock so the removal does not interleave with other code
                    // synchronized on the same list.
                    synchronized (owner.entries) {
                        owner.entries.remove(item);
                    }
                });
            }
        }
        else {
            owner.tidalService.addFavorite(item);
        }

        DeviceUtils.vibrate(owner.getContext());

        // Reached after both add and remove, so the row is redrawn with its new favorite state
        // either way.
        owner.notifyOnUiThread();
    }
}
