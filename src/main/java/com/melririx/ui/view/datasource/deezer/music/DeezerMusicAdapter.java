/*
 * Feeds a tabbed, drill-down list of Deezer content into a source view: playlists, friends and
 * three fixed entry points, then artists, albums and tracks. A first-chunk call to loadChunk
 * compares the selected tab and search text with the last ones. When either differs, it resets the
 * shared items list to a single placeholder and starts a TabLoadThread. The load methods then
 * fetch from DeezerConnector, swap the placeholder for their results under the items lock and
 * notify on the UI thread. Tapping a container pushes a DeezerStackItem holding a copy of items,
 * and the loaders read that stack to choose what to fetch.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.model.ModelNode;
import com.melririx.deezer.DeezerConnector;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.DeezerChartType;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.deezer.Playlist;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource.deezer.DeezerStackItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each row is a plain Object: the loadingItem placeholder, one of the three static marker models,
 * or a Deezer model. The binding, title and click methods check identity against the placeholder
 * and markers first, then dispatch on type.
 */
public class DeezerMusicAdapter extends GenericDataSourceAdapter {

    private static final Logger logger;
    /**
     * The three markers are compared only by identity. loadPlaylists lists them on the playlists
     * tab, and opening one pushes it onto the view's stack. There newArtistsItem makes loadArtists
     * show editorial artists, selectionItem makes loadAlbums show editorial charts, and
     * topChartsItem makes loadTracks show track charts.
     */
    private static OperationAwareModel newArtistsItem = new OperationAwareModel(null);
    private static OperationAwareModel selectionItem = new OperationAwareModel(null);
    private static OperationAwareModel topChartsItem = new OperationAwareModel(null);
    /**
     * Shared with the loader threads. Every change made by the load methods runs inside
     * synchronized (items), and getItems and a repeated loadChunk hand out this same instance.
     */
    List<Object> items;
    long lastRequestTime;
    /**
     * Together with lastTabIndex, this records which tab and search text the current items answer,
     * so loadChunk(0) can skip a reload. A lastTabIndex of -1 never equals a selected tab id, so
     * it forces the next reload.
     */
    private String lastSearchText;
    private int lastTabIndex;
    /**
     * A placeholder row recognised by identity. loadChunk inserts it before starting a load, and
     * each loader removes it before adding results, so it disappears only when some result
     * arrives.
     */
    private Object loadingItem;
    private SelectionManager selection;
    DeezerMusicDataSourceView sourceView;
    DeezerConnector library;
    /**
     * Set by startPrefetch and read by restoreState, where it makes a restored root tracks tab
     * reload instead of reusing saved items.
     */
    private static boolean forceTrackReset;

public DeezerMusicAdapter(final Context context, final SelectionManager selection, final DeezerMusicDataSourceView sourceView, final DeezerConnector library) {
    super(context, sourceView);
    this.items = new ArrayList<Object>();
    // Starting at -1, together with a null lastSearchText, makes the first loadChunk(0) always
    // take the reload path.
    this.lastTabIndex = -1;
    // A fresh Object, so no loaded model can ever be mistaken for the placeholder.
    this.loadingItem = new Object();
    this.selection = selection;
    this.sourceView = sourceView;
    this.library = library;
}

/**
 * The second action is shown only for artists, albums and tracks. Tracks toggle between a selected
 * and an add icon with row highlighting, while artists and albums get the open icon.
 */
private void bindActionButton(final Object o, final MusicSourceEntry musicSourceEntry) {
    final boolean b = o instanceof DeezerArtist || o instanceof DeezerAlbum || o instanceof DeezerTrack;
    musicSourceEntry.setAction2Visible(b);
    if (b) {
        if (o instanceof DeezerTrack) {
            // The selection consulted is the view's one, the same SelectionManager that removeItem
            // toggles when a track is tapped.
            if (this.sourceView.getSelection().contains(o)) {
                musicSourceEntry.setHighlighted(true);
                musicSourceEntry.setAction2Icon(ResourceIds.DrawableRes.select_button);
            }
            else {
                musicSourceEntry.setHighlighted(false);
                musicSourceEntry.setAction2Icon(ResourceIds.DrawableRes.add2);
            }
        }
        else {
            musicSourceEntry.setAction2Icon(ResourceIds.DrawableRes.into1);
        }
    }
}

/**
 * Sets the first action image per row kind. For artists, albums and tracks it starts a background
 * thread with the adapter, item and entry, so every bind of such a row starts a new thread.
 */
private void bindAction1(final Object o, final MusicSourceEntry musicSourceEntry) {
    // Cleared first because getView may hand back a reused entry. bindActionButton runs afterwards
    // and can set highlighting again for selected tracks.
    musicSourceEntry.setHighlighted(false);
    if (o == this.loadingItem) {
        musicSourceEntry.setAction1Image(-1);
    }
    else {
        if (o == DeezerMusicAdapter.selectionItem || o == DeezerMusicAdapter.newArtistsItem || o == DeezerMusicAdapter.topChartsItem) {
            musicSourceEntry.setAction1Image(ResourceIds.DrawableRes.into1);
        }
        if (o instanceof Playlist) {
            musicSourceEntry.setAction1Image(ResourceIds.DrawableRes.into1);
        }
        if (o instanceof DeezerUser) {
            musicSourceEntry.setAction1Image(ResourceIds.DrawableRes.into1);
        }
        if (o instanceof DeezerArtist) {
            new FavoriteCheckThread(this, o, musicSourceEntry).start();
        }
        if (o instanceof DeezerAlbum) {
            new ArtistFavoriteCheckThread(this, o, musicSourceEntry).start();
        }
        if (o instanceof DeezerTrack) {
            new TrackFavoriteCheckThread(this, o, musicSourceEntry).start();
        }
    }
}

/**
 * Picks artwork by row kind. The placeholder gets -1, the markers get fixed drawables, and
 * playlists and media items go through loadArtwork when they have a non-empty cover or picture
 * URL.
 */
private void bindArtwork(final Object o, final MusicSourceEntry musicSourceEntry) {
    final ImageView imageView = (ImageView)musicSourceEntry.findViewById(ResourceIds.Id.source_entry_icon);
    if (o == this.loadingItem) {
        musicSourceEntry.setArtworkImage(-1);
        musicSourceEntry.setArtworkImage2(-1);
    }
    else {
        if (o == DeezerMusicAdapter.newArtistsItem) {
            musicSourceEntry.setArtworkImage(ResourceIds.DrawableRes.deezer_artist);
            musicSourceEntry.setArtworkImage2(ResourceIds.DrawableRes.deezer_artist);
        }
        if (o == DeezerMusicAdapter.selectionItem) {
            musicSourceEntry.setArtworkImage(ResourceIds.DrawableRes.deezer_album);
            musicSourceEntry.setArtworkImage2(ResourceIds.DrawableRes.deezer_album);
        }
        if (o == DeezerMusicAdapter.topChartsItem) {
            musicSourceEntry.setArtworkImage(ResourceIds.DrawableRes.deezer_track);
            musicSourceEntry.setArtworkImage2(ResourceIds.DrawableRes.deezer_track);
        }
        if (o instanceof Playlist) {
            final String cover = ((Playlist)o).getCover();
            if (cover != null && cover.length() > 0) {
                // Playlists pass -1 as the fallback image, unlike the media types, which fall back
                // to a type drawable.
                this.loadArtwork(musicSourceEntry, cover, o, -1);
            }
            else {
                musicSourceEntry.setArtworkImage(-1);
                musicSourceEntry.setArtworkImage2(-1);
            }
        }
        if (o instanceof DeezerArtist || o instanceof DeezerAlbum || o instanceof DeezerTrack || o instanceof DeezerUser) {
            String artworkUrl = null;
            int defaultArtwork = -1;
            if (o instanceof DeezerArtist) {
                artworkUrl = ((DeezerArtist)o).getPicture();
                defaultArtwork = ResourceIds.DrawableRes.deezer_artist;
            }
            else if (o instanceof DeezerAlbum) {
                artworkUrl = ((DeezerAlbum)o).getCover();
                defaultArtwork = ResourceIds.DrawableRes.deezer_album;
            }
            else if (o instanceof DeezerUser) {
                artworkUrl = ((DeezerUser)o).getPicture();
                // Users reuse the artist drawable as their fallback.
                defaultArtwork = ResourceIds.DrawableRes.deezer_artist;
            }
            else if (o instanceof DeezerTrack) {
                artworkUrl = ((DeezerTrack)o).getCover();
                defaultArtwork = ResourceIds.DrawableRes.deezer_track;
            }
            // The fallback is applied only when the entry does not already represent this item.
            // Rebinding the same item therefore keeps a cover that was already loaded instead of
            // flashing the default.
            if (musicSourceEntry.getArtworkRepresents() != o) {
                musicSourceEntry.setArtworkImage(defaultArtwork);
                musicSourceEntry.setArtworkImage2(defaultArtwork);
            }
            if (artworkUrl != null && artworkUrl.length() > 0) {
                this.loadArtwork(musicSourceEntry, artworkUrl, o, defaultArtwork);
            }
        }
    }
}

/**
 * Starts at most one load per item per entry. After the represents check the entry is bound to o,
 * so later binds of the same item skip the load. The entry's counter at this moment is handed to
 * ArtworkLoader together with the URL and fallback.
 */
private void loadArtwork(final MusicSourceEntry musicSourceEntry, final String artworkUrl, final Object o, final int defaultArtwork) {
    if (musicSourceEntry.getArtworkRepresents() != o) {
        musicSourceEntry.resetArtwork();
        musicSourceEntry.setArtworkRepresents(o);
        final ArtworkLoader artworkLoader = new ArtworkLoader(this, musicSourceEntry.getCounter(), musicSourceEntry, artworkUrl, defaultArtwork);
        // When isLoadable is true the loader runs on a new thread; otherwise it is posted to run
        // on the UI thread.
        if (this.isLoadable()) {
            new Thread(artworkLoader).start();
        }
        else {
            this.postOnUi(artworkLoader);
        }
    }
}

@Override
protected void addItem(final Object o) {
    // Only artists, albums and tracks react; any other row type is ignored.
    if (o instanceof DeezerArtist || o instanceof DeezerAlbum || o instanceof DeezerTrack) {
        // Without favorite editing rights an alert with an OK button is shown and no thread is
        // started; otherwise MediaItemLoadThread handles the item.
        if (!this.library.canEditFavorites()) {
            new AlertDialog.Builder(this.getContext()).setMessage(this.getContext().getString(ResourceIds.StringRes.DeezerNoFavoritesText)).setPositiveButton(ResourceIds.StringRes.ok, null).show();
        }
        else {
            new MediaItemLoadThread(this, o).start();
        }
    }
}

@Override
protected int getChunkSize() {
    // 100 is also the page size that loadAlbums compares against when deciding whether to request
    // another page of artist albums.
    return 100;
}

@Override
public View getView(final int n, final View view, final ViewGroup viewGroup) {
    // Binding order matters: bindAction1 clears highlighting and bindActionButton may set it
    // again, so swapping those two calls would lose the highlight on selected tracks.
    final Object item = this.getItem(n);
    final MusicSourceEntry entry = this.createEntryView(view, viewGroup, item, n);
    this.bindArtwork(item, entry);
    final String title = this.titleFor(item);
    final String subtitle = this.subtitleFor(item);
    entry.setTitleText(title);
    entry.setDescription(subtitle);
    this.bindAction1(item, entry);
    this.bindActionButton(item, entry);
    return entry;
}

boolean isFavoriteAlbum(final DeezerAlbum deezerAlbum) {
    // Fetches the user's full favorite album list (-1) for every call, and matches by identifier.
    // A null or empty list yields false. loadAlbums calls this once per album, so an artist with
    // 30 albums triggers 30 fetches.
    final List favoriteAlbums = this.library.getFavoriteAlbums(this.library.getCurrentUser(), -1);
    if (favoriteAlbums != null) {
        if (favoriteAlbums.size() > 0) {
            for (final Object favorite : favoriteAlbums) {
                // Each favorite is cast to DeezerAlbum, so the connector's list must hold only
                // albums.
                if (((DeezerAlbum)favorite).getIdentifier().equals(deezerAlbum.getIdentifier())) {
                    return true;
                }
            }
            return false;
        }
    }
    return false;
}

boolean isFavoriteArtist(final DeezerArtist deezerArtist) {
    final List favoriteArtists = this.library.getFavoriteArtists(this.library.getCurrentUser(), -1);
    if (favoriteArtists != null) {
        if (favoriteArtists.size() > 0) {
            for (final Object favorite : favoriteArtists) {
                if (((DeezerArtist)favorite).getIdentifier().equals(deezerArtist.getIdentifier())) {
                    return true;
                }
            }
            return false;
        }
    }
    return false;
}

/**
 * Tracks are matched by getIdText, not by identifier as albums and artists are.
 */
public static boolean isFavoriteTrack(final DeezerTrack deezerTrack, final DeezerConnector deezerConnector) {
    // Static and given the connector explicitly, so it can be called without an adapter instance.
    // A null or empty favorites list yields false.
    final List favoriteTracks = deezerConnector.getFavoriteTracks(deezerConnector.getCurrentUser(), -1);
    if (favoriteTracks != null) {
        if (favoriteTracks.size() > 0) {
            final Iterator iterator = favoriteTracks.iterator();
            while (true) {
                final Iterator in = iterator;
                if (!in.hasNext()) {
                    break;
                }
                if (((DeezerTrack)in.next()).getIdText().equals(deezerTrack.getIdText())) {
                    return true;
                }
            }
            return false;
        }
    }
    return false;
}

/**
 * Chooses a source from the view's stack first, then the search text, then the user's favorites,
 * falling back to editorial album charts. It returns true only when the selection entry point is
 * on the stack. n is passed through to getAlbumsOfArtist and also controls paging.
 */
boolean loadAlbums(final int n) {
    final String searchText = this.getSearchText();
    boolean isSelection = false;
    // When the stack is non-empty but holds neither an artist nor the selection marker, nothing is
    // added and the placeholder stays.
    if (this.sourceView.getStackItems().size() > 0) {
        DeezerArtist deezerArtist = null;
        boolean b = false;
        // The loop keeps the last matching stack entry, so the most recently opened artist wins.
        for (final TabItemSpec tabItemSpec : this.sourceView.getStackItems()) {
            final ModelNode model = tabItemSpec.getNode();
            if (model instanceof DeezerArtist) {
                deezerArtist = (DeezerArtist)model;
            }
            if (model == DeezerMusicAdapter.selectionItem) {
                b = true;
            }
        }
        if (deezerArtist != null) {
            final Collection albums = this.library.getAlbumsOfArtist(deezerArtist.getIdentifier(), n);
            if (albums != null) {
                final Map<String, DeezerAlbum> groupMap = new TreeMap<String, DeezerAlbum>();
                int n2 = 0;
                for (final DeezerAlbum deezerAlbum : (Collection<DeezerAlbum>)albums) {
                    ++n2;
                    // favorite albums sort before the others
                    String s;
                    if (this.isFavoriteAlbum(deezerAlbum)) {
                        s = "0";
                    }
                    else {
                        s = "1";
                    }
                    deezerAlbum.setArtistName(deezerArtist.getName());
                    // Key = "0" for favorites or "1" for others, plus the lowercased title, plus a
                    // running count, so the TreeMap puts favorites first and each group in
                    // alphabetical order. The count keeps equal titles apart. For example, a
                    // favorite "Blue" seen second gives "0blue2", which sorts ahead of "1abbey1".
                    groupMap.put(new StringBuilder(String.valueOf(s)).append(deezerAlbum.getTitle().toLowerCase()).append(n2).toString(), deezerAlbum);
                }
                synchronized (this.items) {
                    // Only the first page (n == 0) removes the placeholder. For any later page, a
                    // full page of exactly 100 albums starts a PageLoadThread with the same n.
                    if (n == 0) {
                        this.items.remove(this.loadingItem);
                    }
                    else if (albums.size() == 100) {
                        new PageLoadThread(this, n).start();
                    }
                    this.items.addAll(groupMap.values());
                }
            }
        }
        else if (b) {
            // applyViewMode also posts ChartsSelectTask. Its result picks editorial album charts
            // when the type is CHARTS, or editorial tracks otherwise, both for the current genre.
            final boolean applyViewMode = this.applyViewMode();
            final int sortOrder = this.getSortOrder();
            final List editorialCharts;
            if (applyViewMode) {
                editorialCharts = this.library.getEditorialCharts(DeezerConnector.MediaType.ALBUM, sortOrder);
            }
            else {
                editorialCharts = this.library.getEditorialTracks(sortOrder);
            }
            if (editorialCharts != null) {
                synchronized (this.items) {
                    this.items.remove(this.loadingItem);
                    this.items.addAll(editorialCharts);
                }
            }
            isSelection = true;
        }
    }
    else if (searchText != null && searchText.length() > 0) {
        final List search = this.library.search(searchText, DeezerConnector.MediaType.ALBUM);
        if (search != null) {
            synchronized (this.items) {
                this.items.remove(this.loadingItem);
                this.items.addAll(search);
            }
        }
    }
    else {
        // With no stack and no search, favorites are shown, sorted by title, or by artist then
        // title when the source model asks for it. Empty or null favorites fall through to the
        // editorial album charts.
        final Collection favoriteAlbums = this.library.getFavoriteAlbums(this.library.getCurrentUser(), -1);
        if (favoriteAlbums != null && favoriteAlbums.size() != 0) {
            final Map<String, DeezerAlbum> groupMap2 = new TreeMap<String, DeezerAlbum>();
            int n3 = 0;
            for (final DeezerAlbum deezerAlbum2 : (Collection<DeezerAlbum>)favoriteAlbums) {
                ++n3;
                if (this.sourceView.getSourceModel().isSortFavoriteAlbumsByArtist()) {
                    // The artist part of the key is not lowercased, so with String ordering "Zed"
                    // sorts before "abba". A null artist becomes the text "null". Example key:
                    // "Queen#innuendo3".
                    groupMap2.put(new StringBuilder(String.valueOf(deezerAlbum2.getArtistName())).append("#").append(deezerAlbum2.getTitle().toLowerCase()).append(n3).toString(), deezerAlbum2);
                }
                else {
                    groupMap2.put(new StringBuilder(String.valueOf(deezerAlbum2.getTitle().toLowerCase())).append(n3).toString(), deezerAlbum2);
                }
            }
            synchronized (this.items) {
                this.items.remove(this.loadingItem);
                this.items.addAll(groupMap2.values());
            }
            this.onLoadPrepared(ResourceIds.StringRes.DeezerFavoriteAlbums);
        }
        else {
            final List list = this.library.getEditorialCharts(DeezerConnector.MediaType.ALBUM, this.getSortOrder());
            if (list != null) {
                synchronized (this.items) {
                    this.items.remove(this.loadingItem);
                    this.items.addAll(list);
                }
            }
        }
    }
    // Notification happens on every path, including those that added nothing, so the list always
    // redraws.
    this.notifyOnUiThread();
    return isSelection;
}

/**
 * Unlike loadAlbums, the search text here takes priority over the stack. Without a search,
 * favorites are shown sorted by lowercased name plus count. When the newArtistsItem marker is on
 * the stack, or the favorites list is empty or null, editorial artist charts are shown instead.
 */
final void loadArtists() {
    int n = 0;
    final String searchText = this.getSearchText();
    if (searchText == null || searchText.length() <= 0) {
        final Iterator<TabItemSpec> iterator = this.sourceView.getStackItems().iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (iterator.next().getNode() == DeezerMusicAdapter.newArtistsItem) {
                b = true;
                break;
            }
        }
        // inside the "new" entry the editorial artists are shown instead of the favorites
        Collection list = null;
        if (!b) {
            list = this.library.getFavoriteArtists(this.library.getCurrentUser(), -1);
        }
        if (list != null && list.size() != 0) {
            final Map<String, DeezerArtist> groupMap = new TreeMap<String, DeezerArtist>();
            for (final DeezerArtist deezerArtist : (Collection<DeezerArtist>)list) {
                ++n;
                groupMap.put(new StringBuilder(String.valueOf(deezerArtist.getName().toLowerCase())).append(n).toString(), deezerArtist);
            }
            synchronized (this.items) {
                this.items.remove(this.loadingItem);
                this.items.addAll(groupMap.values());
            }
            this.onLoadPrepared(ResourceIds.StringRes.DeezerFavoriteArtists);
        }
        else {
            final List editorialCharts = this.library.getEditorialCharts(DeezerConnector.MediaType.ARTIST, this.getSortOrder());
            if (editorialCharts != null) {
                synchronized (this.items) {
                    this.items.remove(this.loadingItem);
                    this.items.addAll(editorialCharts);
                }
            }
        }
    }
    else {
        final List search = this.library.search(searchText, DeezerConnector.MediaType.ARTIST);
        if (search != null) {
            synchronized (this.items) {
                this.items.remove(this.loadingItem);
                this.items.addAll(search);
            }
        }
    }
    this.notifyOnUiThread();
}

final void loadGroups() {
    // The playlists shown belong to the current user unless a DeezerUser is on the stack, in which
    // case the last one pushed is used.
    String identifier = this.library.getCurrentUser().getIdentifier();
    if (this.sourceView.getStackItems().size() > 0) {
        for (final TabItemSpec tabItemSpec : this.sourceView.getStackItems()) {
            final ModelNode model = tabItemSpec.getNode();
            if (model instanceof DeezerUser) {
                identifier = ((DeezerUser)model).getIdentifier();
            }
        }
    }
    final Collection playlists = this.library.getPlaylists(identifier, -1);
    // A null playlist result leaves the placeholder in place. Otherwise playlists are ordered by
    // lowercased title plus a running count.
    if (playlists != null) {
        final Map<String, Playlist> groupMap = new TreeMap<String, Playlist>();
        int n = 0;
        for (final Playlist playlist : (Collection<Playlist>)playlists) {
            ++n;
            groupMap.put(new StringBuilder(String.valueOf(playlist.getTitle().toLowerCase())).append(n).toString(), playlist);
        }
        synchronized (this.items) {
            this.items.remove(this.loadingItem);
            this.items.addAll(groupMap.values());
        }
    }
    this.notifyOnUiThread();
}

final void loadPlaylists() {
    // The three markers replace the placeholder and are announced at once, inside the lock, so
    // they show before the friends request returns. Friends are then appended after them.
    synchronized (this.items) {
        this.items.remove(this.loadingItem);
        this.items.add(DeezerMusicAdapter.newArtistsItem);
        this.items.add(DeezerMusicAdapter.selectionItem);
        this.items.add(DeezerMusicAdapter.topChartsItem);
        this.notifyOnUiThread();
    }
    // Friends sorted by lowercased name plus count; a null result leaves just the three markers.
    final Collection friends = this.library.getFriends(this.library.getCurrentUser(), 0);
    if (friends != null) {
        final Map<String, DeezerUser> groupMap = new TreeMap<String, DeezerUser>();
        int n = 0;
        for (final DeezerUser deezerUser : (Collection<DeezerUser>)friends) {
            ++n;
            groupMap.put(new StringBuilder(String.valueOf(deezerUser.getName().toLowerCase())).append(n).toString(), deezerUser);
        }
        synchronized (this.items) {
            this.items.addAll(groupMap.values());
        }
    }
    this.notifyOnUiThread();
}

/**
 * On a non-empty stack, an opened album takes precedence over a playlist, which takes precedence
 * over the top charts marker, each taken as the last one pushed. Without a stack, a search is
 * used, then favorite tracks, then editorial track charts.
 */
final void loadTracks() {
    final String searchText = this.getSearchText();
    if (this.sourceView.getStackItems().size() > 0) {
        DeezerAlbum deezerAlbum = null;
        Playlist playlist = null;
        int tabIndex = 0;
        for (final TabItemSpec tabItemSpec : this.sourceView.getStackItems()) {
            final ModelNode model = tabItemSpec.getNode();
            if (model instanceof Playlist) {
                playlist = (Playlist)model;
            }
            if (model instanceof DeezerAlbum) {
                deezerAlbum = (DeezerAlbum)model;
            }
            if (model == DeezerMusicAdapter.topChartsItem) {
                // Used only as a flag meaning the top charts marker is somewhere on the stack.
                tabIndex = 1;
            }
        }
        if (deezerAlbum != null) {
            final Collection tracksOfAlbum = this.library.getTracksOfAlbum(deezerAlbum.getIdentifier());
            // A null album result leaves the placeholder in place, whereas the playlist, chart and
            // search branches below remove it even when the result is null.
            if (tracksOfAlbum != null) {
                // the album's tracks take their album, artist and cover from the album
                for (final DeezerTrack deezerTrack : (Collection<DeezerTrack>)tracksOfAlbum) {
                    // Each track receives its album's title, artist and cover, which subtitleFor
                    // and bindArtwork then display.
                    deezerTrack.setAlbumName(deezerAlbum.getTitle());
                    deezerTrack.setArtistName(deezerAlbum.getArtistName());
                    deezerTrack.setCover(deezerAlbum.getCover());
                }
                synchronized (this.items) {
                    this.items.remove(this.loadingItem);
                    this.items.addAll(tracksOfAlbum);
                }
            }
        }
        else if (playlist != null) {
            final List tracksOfPlaylist = this.library.getTracksOfPlaylist(playlist.getIdentifier());
            synchronized (this.items) {
                this.items.remove(this.loadingItem);
                if (tracksOfPlaylist != null) {
                    this.items.addAll(tracksOfPlaylist);
                }
            }
        }
        else if (tabIndex != 0) {
            final List editorialCharts = this.library.getEditorialCharts(DeezerConnector.MediaType.TRACK, this.getSortOrder());
            synchronized (this.items) {
                this.items.remove(this.loadingItem);
                if (editorialCharts != null) {
                    this.items.addAll(editorialCharts);
                }
            }
        }
    }
    else if (searchText != null && searchText.length() > 0) {
        final List search = this.library.search(searchText, DeezerConnector.MediaType.TRACK);
        synchronized (this.items) {
            this.items.remove(this.loadingItem);
            if (search != null) {
                this.items.addAll(search);
            }
        }
    }
    else {
        final List list = this.library.getFavoriteTracks(this.library.getCurrentUser(), -1);
        if (list != null && list.size() != 0) {
            final Map<String, DeezerTrack> groupMap = new TreeMap<String, DeezerTrack>();
            int n = 0;
            for (final DeezerTrack deezerTrack2 : (Collection<DeezerTrack>)list) {
                ++n;
                // Favorite tracks are ordered by lowercased title plus a running count, the same
                // keying scheme as artists and playlists.
                groupMap.put(new StringBuilder(String.valueOf(deezerTrack2.getTitle().toLowerCase())).append(n).toString(), deezerTrack2);
            }
            synchronized (this.items) {
                this.items.remove(this.loadingItem);
                this.items.addAll(groupMap.values());
            }
            this.onLoadPrepared(ResourceIds.StringRes.DeezerFavoriteSongs);
        }
        else {
            final List list2 = this.library.getEditorialCharts(DeezerConnector.MediaType.TRACK, this.getSortOrder());
            if (list2 != null) {
                synchronized (this.items) {
                    this.items.remove(this.loadingItem);
                    this.items.addAll(list2);
                }
            }
        }
    }
    this.notifyOnUiThread();
}

@Override
protected boolean matchesFilter(final Object o, final String s) {
    boolean b = true;
    if (o instanceof Playlist) {
        b = ((Playlist)o).getTitle().toLowerCase().contains(s);
    }
    else if (o instanceof DeezerTrack) {
        b = ((DeezerTrack)o).getTitle().toLowerCase().contains(s);
    }
    else {
        if (o instanceof DeezerAlbum) {
            return ((DeezerAlbum)o).getTitle().toLowerCase().contains(s);
        }
        if (o instanceof DeezerArtist) {
            return ((DeezerArtist)o).getName().toLowerCase().contains(s);
        }
    }
    return b;
}

private void onLoadPrepared(final int n) {
}

private void openAlbum(final DeezerAlbum deezerAlbum) {
    this.openList((OperationAwareModel)deezerAlbum);
    this.sourceView.selectTabAndLoad(ResourceIds.StringRes.DeezerTracks);
}

private void openArtist(final DeezerArtist deezerArtist) {
    this.openList((OperationAwareModel)deezerArtist);
    this.sourceView.selectTabAndLoad(ResourceIds.StringRes.DeezerAlbums);
}

private void openFolder(final DeezerUser deezerUser) {
    this.openList((OperationAwareModel)deezerUser);
    this.sourceView.selectTabAndLoad(ResourceIds.StringRes.DeezerPlaylists);
}

/**
 * Saves the current list as a stack entry holding the selected tab, scroll position, search text
 * and the opened model, then vibrates.
 */
private void openList(final OperationAwareModel operationAwareModel) {
    final DeezerStackItem temp = new DeezerStackItem(this.sourceView.getTabBar().getSelected(), null, operationAwareModel, this.sourceView.getScrollPosition(), this.sourceView.getSearchText());
    // A copy is stored because the next load clears and refills items in place. restoreState later
    // puts this copy back.
    temp.setItems(new ArrayList(this.items));
    this.sourceView.pushStackItem(temp);
    DeviceUtils.vibrate(this.context);
}

private void openPlaylist(final Playlist playlist) {
    this.openList((OperationAwareModel)playlist);
    this.sourceView.selectTabAndLoad(ResourceIds.StringRes.DeezerTracks);
}

@Override
protected void removeItem(final Object item) {
    if (item == this.loadingItem) {
        DeviceUtils.playOkIndicator(this.getContext());
    }
    else {
        if (item instanceof Playlist) {
            this.openPlaylist((Playlist)item);
        }
        if (item instanceof DeezerArtist) {
            this.openArtist((DeezerArtist)item);
        }
        if (item instanceof DeezerAlbum) {
            this.openAlbum((DeezerAlbum)item);
        }
        if (item instanceof DeezerUser) {
            this.openFolder((DeezerUser)item);
        }
        if (item == DeezerMusicAdapter.newArtistsItem) {
            this.openList(DeezerMusicAdapter.newArtistsItem);
            this.sourceView.selectTabAndLoad(ResourceIds.StringRes.DeezerArtists);
        }
        if (item == DeezerMusicAdapter.selectionItem) {
            this.openList(DeezerMusicAdapter.selectionItem);
            this.sourceView.selectTabAndLoad(ResourceIds.StringRes.DeezerAlbums);
        }
        if (item == DeezerMusicAdapter.topChartsItem) {
            this.openList(DeezerMusicAdapter.topChartsItem);
            this.sourceView.selectTabAndLoad(ResourceIds.StringRes.DeezerTracks);
        }
        if (item instanceof DeezerTrack) {
            final SelectionManager selection = this.sourceView.getSelection();
            if (selection.contains(item)) {
                selection.remove(item);
            }
            else {
                selection.add(item);
            }
            DeviceUtils.vibrate(this.context);
        }
    }
}

/**
 * Brings back a saved list without a network call. Setting lastTabIndex and lastSearchText to the
 * saved values makes the following loadChunk(0) on that tab with the same search return items as
 * they are.
 */
protected void restoreState(final TabItemSpec tabItemSpec, final boolean b) {
    synchronized (this.items) {
        this.items.clear();
        this.items.addAll(((DeezerStackItem)tabItemSpec).getItems());
    }
    this.lastTabIndex = tabItemSpec.getId();
    this.lastSearchText = tabItemSpec.getSearchText();
    // After startPrefetch, restoring the tracks tab at the root resets lastTabIndex to -1 so that
    // tab reloads instead of showing the saved list.
    if (DeezerMusicAdapter.forceTrackReset && this.lastTabIndex == ResourceIds.StringRes.DeezerTracks && this.sourceView.getStackItems().size() == 0) {
        this.lastTabIndex = -1;
    }
    for (final TabItemSpec tabItemSpec2 : this.sourceView.getStackItems()) {
        // Re-applying the view mode when the selection marker is on the stack posts
        // ChartsSelectTask again for the restored list.
        if (tabItemSpec2.getNode() == DeezerMusicAdapter.selectionItem) {
            this.applyViewMode();
        }
    }
    this.loadNextChunk();
}

/**
 * Albums show their artist name, and tracks show "artist | album". Other rows, including the
 * placeholder, get null.
 */
private String subtitleFor(final Object o) {
    String s = null;
    if (o != this.loadingItem) {
        if (o instanceof DeezerAlbum) {
            s = new StringBuilder(String.valueOf(((DeezerAlbum)o).getArtistName())).toString();
        }
        else if (o instanceof DeezerTrack) {
            String albumName = ((DeezerTrack)o).getAlbumName();
            // A track without an album name borrows the title of the last album on the stack.
            if (albumName == null && this.sourceView.getStackItems().size() > 0) {
                // fall back to the album that was opened
                DeezerAlbum deezerAlbum = null;
                for (final TabItemSpec tabItemSpec : this.sourceView.getStackItems()) {
                    final ModelNode model = tabItemSpec.getNode();
                    if (model instanceof DeezerAlbum) {
                        deezerAlbum = (DeezerAlbum)model;
                    }
                }
                if (deezerAlbum != null) {
                    albumName = deezerAlbum.getTitle();
                }
            }
            // String concatenation turns missing values into text, so a track with neither artist
            // nor album gives "null | null".
            s = new StringBuilder(String.valueOf(((DeezerTrack)o).getArtistName())).append(" | ").append(albumName).toString();
        }
    }
    return s;
}

/**
 * Fixed resource strings are used for the placeholder and markers, and model titles or names for
 * everything else. Any other object shows "no title".
 */
private String titleFor(final Object o) {
    String title;
    if (o == this.loadingItem) {
        title = this.getContext().getResources().getString(ResourceIds.StringRes.searchBralaVio);
    }
    else if (o == DeezerMusicAdapter.newArtistsItem) {
        title = this.getContext().getResources().getString(ResourceIds.StringRes.DeezerNew);
    }
    else if (o == DeezerMusicAdapter.selectionItem) {
        title = this.getContext().getResources().getString(ResourceIds.StringRes.DeezerSelection);
    }
    else if (o == DeezerMusicAdapter.topChartsItem) {
        title = this.getContext().getResources().getString(ResourceIds.StringRes.DeezerTopCharts);
    }
    else if (o instanceof DeezerUser) {
        title = ((DeezerUser)o).getName();
    }
    else if (o instanceof DeezerAlbum) {
        title = ((DeezerAlbum)o).getTitle();
    }
    else if (o instanceof DeezerArtist) {
        title = ((DeezerArtist)o).getName();
    }
    else if (o instanceof DeezerTrack) {
        title = ((DeezerTrack)o).getTitle();
    }
    else if (o instanceof Playlist) {
        title = ((Playlist)o).getTitle();
    }
    else {
        title = "no title";
    }
    return title;
}

@Override
protected boolean isFilterEnabled() {
    // Filtering applies only inside a pushed list or on the playlists tab.
    return this.sourceView.getStackItems().size() > 0 || this.getDataSourceView().getTabBar().getSelected() == ResourceIds.StringRes.DeezerPlaylists;
}

protected void updateSelectBar() {
    // Setting -1 means the next loadChunk(0) reloads the current tab even if the tab and search
    // text are unchanged.
    this.lastTabIndex = -1;
}

/**
 * Returns whether the chart type is CHARTS, and posts ChartsSelectTask to run 250 ms later on
 * the view.
 */
private boolean applyViewMode() {
    final boolean charts = this.sourceView.getSourceModel().getEditorialType() == DeezerChartType.CHARTS;
    this.sourceView.postDelayed(new ChartsSelectTask(this, charts), 250L);
    return charts;
}

private int getSortOrder() {
    // The source model's genre is what the editorial chart calls receive as their ordering
    // argument.
    return this.sourceView.getSourceModel().getGenre();
}

protected List getItems() {
    // Callers receive the live list that the loader threads modify.
    return this.items;
}

public static void startPrefetch() {
    // Only the static initializer sets the flag to false, so once set it stays on for every
    // adapter in the process.
    DeezerMusicAdapter.forceTrackReset = true;
}

/**
 * Only decides whether the genre switch is visible. It is visible when the topmost stack entry is
 * one of the three markers, for example after opening "top charts", and hidden at the root or
 * inside an artist, album, user or playlist.
 */
protected void loadNextChunk() {
    boolean b = false;
    if (this.sourceView.getStackItems().size() > 0) {
        // Only the last stack entry counts; markers deeper in the stack do not show the switch.
        final TabItemSpec tabItemSpec = this.sourceView.getStackItems().get(this.sourceView.getStackItems().size() - 1);
        if (tabItemSpec.getNode() == DeezerMusicAdapter.selectionItem || tabItemSpec.getNode() == DeezerMusicAdapter.newArtistsItem || tabItemSpec.getNode() == DeezerMusicAdapter.topChartsItem) {
            b = true;
        }
        else {
            b = false;
        }
    }
    this.sourceView.setGenreSwitchVisible(b);
}

@Override
protected List loadChunk(final int n) {
    Object o;
    if (n > 0) {
        o = null;
    }
    else {
        final int selected = this.getDataSourceView().getTabBar().getSelected();
        final String searchText = this.sourceView.getSearchText();
        // Example: moving from the albums tab to the tracks tab makes selected differ from
        // lastTabIndex, so the reload branch runs. Returning to the tracks tab with the same
        // search text reuses items.
        if (this.lastTabIndex == selected && searchText.equals(this.lastSearchText)) {
            o = this.items;
        }
        else {
            this.lastSearchText = searchText;
            this.lastTabIndex = selected;
            // Clearing happens under the lock because a loader from an earlier tab may still be
            // adding to items.
            synchronized (this.items) {
                this.items.clear();
                this.items.add(this.loadingItem);
            }
            this.onLoadPrepared(-1);
            this.loadNextChunk();
            new TabLoadThread(this, selected).start();
            // A separate one-item list is returned, not items, so the caller never holds the list
            // that the loader thread is still changing.
            final ArrayList<Object> e = new ArrayList<Object>();
            e.add(this.loadingItem);
            o = e;
        }
    }
    return (List)o;
}

static {
    // forceTrackReset starts false, so restoreState keeps saved tracks until startPrefetch is
    // called.
    logger = LoggerFactory.getLogger(DeezerMusicAdapter.class);
    DeezerMusicAdapter.forceTrackReset = false;
}

}
