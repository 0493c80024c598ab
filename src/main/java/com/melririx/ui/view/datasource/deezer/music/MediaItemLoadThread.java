package com.melririx.ui.view.datasource.deezer.music;

import app.model.ModelNode;
import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.TabItemSpec;

/**
 * Background task: fills in missing artist or album data from the navigation stack, then adds the
 * item to the favourites or removes it from them, depending on its favourite state.
 */
class MediaItemLoadThread extends Thread {

    final DeezerMusicAdapter owner;
    private final Object item;

    MediaItemLoadThread(DeezerMusicAdapter adapter, Object item) {
        this.owner = adapter;
        this.item = item;
    }

    public void run() {
        boolean isFav = false;
        // Throws ClassCastException if the item is not a ModelNode.
        ModelNode node = (ModelNode) this.item;

        if (node instanceof DeezerAlbum) {
            DeezerAlbum entry = (DeezerAlbum) node;

            if (entry.getArtistId() == null && owner.sourceView.getStackItems().size() > 0) {
                DeezerArtist artist = null;

                // Keeps the last DeezerArtist found on the stack, not the first, when several are
                // present.
                for (TabItemSpec p : owner.sourceView.getStackItems()) {
                    ModelNode stackNode = p.getNode();

                    if (stackNode instanceof DeezerArtist)
                        artist = (DeezerArtist) stackNode;
                }

                if (artist != null) {
                    entry.setArtistId(artist.getIdentifier());
                    entry.setArtistName(artist.getName());
                }
            }

            isFav = owner.isFavoriteAlbum(entry);

        } else if(node instanceof DeezerArtist) {

            DeezerArtist entry = (DeezerArtist) node;
            isFav = owner.isFavoriteArtist(entry);

        } else if(node instanceof DeezerTrack) {

            DeezerTrack entry = (DeezerTrack) node;

            // Runs when either the album id or the cover is missing; then all three album fields
            // are overwritten.
            if ((entry.getAlbumId() == null || entry.getCover() == null) && owner.sourceView.getStackItems()
                    .size() > 0) {
                DeezerAlbum album = null;

                // Keeps the last DeezerAlbum found on the stack, as for artists above.
                for (TabItemSpec p : owner.sourceView.getStackItems()) {
                    ModelNode stackNode = p.getNode();

                    if (stackNode instanceof DeezerAlbum)
                        album = (DeezerAlbum) stackNode;
                }

                if (album != null) {
                    entry.setAlbumId(album.getIdentifier());
                    entry.setAlbumName(album.getTitle());
                    entry.setCover(album.getCover());
                }
            }

            isFav = owner.isFavoriteTrack(entry, owner.library);
        }

        // A favourite is removed and any other item added, so each run flips the state.
        if (isFav) {
            owner.library.removeFromFavorites(node);

            // at top level without a search, drop the entry from the shown list, on the UI thread
            // that reads it, ahead of the notify below
            if (owner.sourceView.getStackItems().size() == 0 && (owner.getSearchText() == null || owner.getSearchText()
                    .length() == 0)) {

                ((MainActivity) owner.getContext()).runOnUiThread(() -> {
                    synchronized (owner.items) {
                        owner.items.remove(node);
                    }
                });
            }
        } else {
            owner.library.addToFavorites(node);
        }

        DeviceUtils.vibrate(owner.getContext());
        owner.notifyOnUiThread();
    }
}
