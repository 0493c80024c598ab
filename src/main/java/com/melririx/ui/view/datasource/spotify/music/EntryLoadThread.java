/*
 * Toggles the favorite state of one Spotify node off the UI thread. It first works out whether the
 * node is already a favorite, filling in missing album or artist fields from the navigation stack.
 * It then removes or adds the node through the client, vibrates, and asks the adapter to refresh
 * on the UI thread.
 */
package com.melririx.ui.view.datasource.spotify.music;

import app.model.ModelNode;
import com.melririx.player.spotify.SpotifyAlbum;
import com.melririx.player.spotify.SpotifyArtist;
import com.melririx.player.spotify.SpotifyPlaylist;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.TabItemSpec;

class EntryLoadThread extends Thread {

    final SpotifyMusicListAdapter owner;
    private final Object entry;
    private final boolean defaultResult;

    EntryLoadThread(SpotifyMusicListAdapter owner, Object entry, boolean defaultResult) {
        this.owner = owner;
        this.entry = entry;
        this.defaultResult = defaultResult;
    }

    @Override
    public void run() {
        // The entry must be a ModelNode; node types other than the four handled here keep
        // isFavorite false and are added.
        ModelNode node = (ModelNode) entry;
        boolean isFavorite = false;
        if (node instanceof SpotifyAlbum) {
            SpotifyAlbum album = (SpotifyAlbum) node;
            if (album.getArtistId() == null && owner.view.getStackItems().size() > 0) {
                SpotifyArtist artist = null;
                // Keeps the last SpotifyArtist in stack order, so with several artists on the
                // stack the one nearest the end of the list wins.
                for (TabItemSpec item : owner.view.getStackItems()) {
                    ModelNode stackNode = item.getNode();
                    if (stackNode instanceof SpotifyArtist) {
                        artist = (SpotifyArtist) stackNode;
                    }
                }
                if (artist != null) {
                    album.setArtistId(artist.getIdentifier());
                    album.setArtistName(artist.getName());
                }
            }
            isFavorite = owner.isFavoriteAlbum((SpotifyAlbum) node);
        } else if (node instanceof SpotifyArtist) {
            isFavorite = owner.isFavoriteArtist((SpotifyArtist) node);
        } else if (node instanceof SpotifyPlaylist) {
            // Playlists are not looked up; the caller's defaultResult decides which way the toggle
            // goes.
            isFavorite = defaultResult;
        } else if (node instanceof SpotifyTrack) {
            SpotifyTrack track = (SpotifyTrack) node;
            // A track missing either its album id or its cover takes id, title and cover from the
            // last SpotifyAlbum on the stack.
            if ((track.getAlbumIdText() == null || track.getCoverText() == null) && owner.view.getStackItems().size() > 0) {
                SpotifyAlbum album = null;
                for (TabItemSpec item : owner.view.getStackItems()) {
                    ModelNode stackNode = item.getNode();
                    if (stackNode instanceof SpotifyAlbum) {
                        album = (SpotifyAlbum) stackNode;
                    }
                }
                if (album != null) {
                    track.setAlbumIdText(album.getIdentifier());
                    track.setAlbumNameText(album.getTitle());
                    track.setCoverText(album.getCover());
                }
            }
            // For tracks the flag comes from canAddTrack, and true leads to removal below.
            isFavorite = SpotifyMusicListAdapter.canAddTrack((SpotifyTrack) node, owner.client);
        }
        if (isFavorite) {
            owner.client.removeFavorite(node);
            // Only at the top level with null or empty search text is the node also dropped from
            // the adapter's items; deeper levels and search results keep it.
            if (owner.view.getStackItems().size() == 0 && (owner.getSearchText() == null || owner.getSearchText().length() == 0)) {
                owner.items.remove(node);
            }
        } else {
            owner.client.addFavorite(node);
        }
        DeviceUtils.vibrate(owner.getContext());
        owner.notifyOnUiThread();
    }

}
