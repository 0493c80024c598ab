package com.melririx.ui.view.datasource.tidal;

import android.content.Context;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;
import com.melririx.ui.view.playback.RefreshListener;

import java.util.List;

/**
 * Provides information about Tidal tracks: title, artist, album and cover.
 * isFavorite is true for favorite tracks.
 */
public class TidalDataSourceHelper implements ItemInfoProvider {


    /**
     * Context, needed to build dialogs
     */
    private Context context;


    /**
     * Package-private so FavoriteToggleThread can reach the connector.
     */
    TidalConnector tidalApi;

    public TidalDataSourceHelper(TidalConnector conn, Context context) {
        this.tidalApi = conn;
        this.context = context;
    }

    @Override
    public boolean isSupported(AbstractPlaylistEntry item, Context context) {
        return item instanceof TidalTrack;
    }

    @Override
    public String getTitle(Playback p, AbstractPlaylistEntry i, Context c) {
        // The "" + prefix turns a null title into the text "null". Non-Tidal entries get null
        // here, but getDescription returns "" for them.
        return i instanceof TidalTrack ? "" + ((TidalTrack) i).getTitle() : null;
    }

    @Override
    public String getSubtitle(Playback p, AbstractPlaylistEntry i, Context c) {
        return i instanceof TidalTrack ? "" + ((TidalTrack) i).getArtistName() : null;
    }

    @Override
    public String getDescription(Playback p, AbstractPlaylistEntry i, Context c) {
        return i instanceof TidalTrack ? "" + ((TidalTrack) i).getAlbumName() : "";
    }

    @Override
    public Object getIcon(Playback i, AbstractPlaylistEntry entry, Context context) {
        Object res = null;

        if (entry instanceof TidalTrack) {
            TidalTrack track = (TidalTrack) entry;
            res = track.getCover();
        }
        if (res != null) {
            // Only a non-null cover value is turned into a 750x750 image URL and downloaded.
            // Otherwise null is returned.
            res = BralaVioSourceAdapter.downloadBitmap(TidalConnector.getImageUrl((String) res, "750x750"));
        }

        return res;
    }

    @Override
    public boolean canBeFavorite(AbstractPlaylistEntry item) {
        return true;
    }

    @Override
    public boolean isFavorite(AbstractPlaylistEntry i) {
        // Only Tidal tracks can be favorites; every other entry gives false.
        boolean res = false;
        if (i instanceof TidalTrack) {
            res = isFavorite((TidalTrack) i);
        }
        return res;
    }

    private boolean isFavorite(TidalTrack track) {
        // Queries the connector on every call, passing -1 as the second argument. A null or empty
        // result means the track is not a favorite.
        List<TidalTrack> favorites = tidalApi.getFavoriteTracks(tidalApi.getUser(), -1);
        if (favorites != null && favorites.size() > 0) {
            for (TidalTrack t: favorites) {
                if (t.getIdText().equals(track.getIdText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Toggles the favorite state of a Tidal track in the background and refreshes
     * the player UI afterwards. Shows a hint if the user is not logged in to Tidal.
     * @param item track entry
     * @param callback callback to be used to refresh the player UI
     * @return false, if the user is not logged in to Tidal
     */
    @Override
    public boolean canPlayIn(AbstractPlaylistEntry item, RefreshListener callback) {
        if (item instanceof TidalTrack) {
            TidalTrack track = (TidalTrack) item;
            // The toggle runs on its own thread, so this returns true before the favorite state
            // has changed.
            if (tidalApi.isAuthenticated()) {
                new FavoriteToggleThread(this, track, callback).start();
            } else {
                new android.app.AlertDialog.Builder(context).
                        setMessage(context.getString(ResourceIds.StringRes.TidalNoFavoritesText)).
                        setPositiveButton(ResourceIds.StringRes.ok, null).show();
                return false;
            }
        }
        // Entries that are not Tidal tracks reach this point and return true without any action.
        return true;
    }

}
