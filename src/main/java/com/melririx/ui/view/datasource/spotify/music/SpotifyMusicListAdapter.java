/*
 * Supplies the rows of a browsable Spotify music list and reacts to taps on them. loadChunk is the
 * entry point: when the selected tab or search text changes, it resets items to the placeholder
 * and starts TabLoadThread; otherwise it returns items with expanded folders flattened in. The
 * load methods query the connector, swap the placeholder for the results under the items lock, and
 * call notifyOnUiThread, which posts a refresh to the UI thread. Taps reach removeItem, which
 * pushes a SpotifyListState onto the view's stack before opening a nested tab. The load methods
 * read that stack to decide what to fetch, and restoreState brings a saved list back.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource.spotify.SpotifyListState;
import com.melririx.ui.view.datasource.spotify.SpotifyState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List adapter for the Spotify data source. All loaded rows live in items, which background
 * loader threads fill while the UI thread reads it, so most changes to items are made under its
 * lock. The placeholder row is a marker while a tab loads and is always compared by identity.
 */
public class SpotifyMusicListAdapter extends GenericDataSourceAdapter {
	private final static Logger logger = LoggerFactory.getLogger(SpotifyMusicListAdapter.class);
	/**
	 * Connector used for every remote query; isFavoriteArtist, addItem and the load methods read
	 * it, and it is handed to the background threads.
	 */
	com.melririx.mapper.SpotifyConnector client;
	/**
	 * Size strings passed to ArtworkLoader per row type; updateArtwork starts from albumArtSize
	 * and overrides it for artists, users, genres, states and playlists.
	 */
	private String artistArtSize = "160x160";
	private String albumArtSize = "160x160";
	private String folderArtSize = "100x100";
	private String genreArtSize = "320x320";
	private String playlistArtSize = "160x107";
	/**
	 * Shared with the loader threads and the UI; getLoadedItems hands out this same list, not a
	 * copy.
	 */
	List<Object> items = new ArrayList<>();
	/**
	 * Together with lastSearchText, this records which tab and search the current items belongs
	 * to. A value of -1 makes the next loadChunk treat the tab as changed, unless the tab bar
	 * itself reports -1.
	 */
	private int lastTabIndex = -1;
	/**
	 * Compared with equals in loadChunk, so a null here counts as different from any search text.
	 */
	private String lastSearchText;
	// Shown in the list while a tab's content is still loading
	Object placeholder = new Object();
	private SelectionManager selection;
	/**
	 * Source of the tab bar, search text, selection and stack of pushed states that most methods
	 * consult.
	 */
	SpotifyMusicDataSourceView view;
	long lastRequestTime;
	/**
	 * When set, restoreState forces the top-level tracks tab to reload instead of showing its
	 * saved items.
	 */
	private static boolean resetOnTracks;

	public SpotifyMusicListAdapter(Context context, SelectionManager selection,
			SpotifyMusicDataSourceView view,
			com.melririx.mapper.SpotifyConnector client) {
		// The base adapter also receives the view, which getDataSourceView later returns.
		super(context,view);
		this.selection = selection;
		this.view = view;
		this.client = client;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding order matters: updateAction1 clears the highlight and updateAction2 runs after
		// it, so a selected track ends up highlighted.
		Object item = getItem(position);
		MusicSourceEntry entry = createEntryView(convertView, parent, item, position);
		updateArtwork(item, entry);
		String title = resolveTitle(item);
		String description = describe(item);
		entry.setTitleText(title);
		entry.setDescription(description);
		updateAction1(item, entry);
		updateAction2(item, entry);
		return entry;
	}
	/**
	 * Second action button. Playlists show it only when isFavoritePlaylist or updateSelectBar is
	 * true, and isFavoritePlaylist returns false for every playlist here. Artists, albums and
	 * tracks always show it, and every other row hides it.
	 */
	private void updateAction2(Object item, MusicSourceEntry entry) {
		boolean visibility = false;
		if (item instanceof com.melririx.player.spotify.SpotifyPlaylist) {
			if (isFavoritePlaylist((com.melririx.player.spotify.SpotifyPlaylist) item) || updateSelectBar()) {
				entry.setAction2Icon(ResourceIds.DrawableRes.into1);
				entry.setAction2Visible(true);
			} else {
				entry.setAction2Visible(false);
			}
		} else {
			if (item instanceof com.melririx.player.spotify.SpotifyArtist || item instanceof com.melririx.player.spotify.SpotifyAlbum || item instanceof com.melririx.player.spotify.SpotifyTrack) {
				visibility = true;
			}

			entry.setAction2Visible(visibility);

			if (visibility) {
				if (item instanceof com.melririx.player.spotify.SpotifyTrack) {
					// A track already in the view's selection gets the select icon and a
					// highlight; an unselected track gets the add icon, so tapping it toggles
					// membership in removeItem.
					if (view.getSelection().contains(item)) {
						entry.setHighlighted(true);
						entry.setAction2Icon(ResourceIds.DrawableRes.select_button);
					} else {
						entry.setHighlighted(false);
						entry.setAction2Icon(ResourceIds.DrawableRes.add2);
					}
				} else {
					entry.setAction2Icon(ResourceIds.DrawableRes.into1);
				}
			}
		}
	}
	/**
	 * Playlists are handled apart from the other types and use their cover text, with no default
	 * icon, at playlistArtSize. The placeholder clears both artwork images.
	 */
	private void updateArtwork(Object item, MusicSourceEntry entry) {
		final ImageView icon = (ImageView) entry.findViewById(ResourceIds.Id.source_entry_icon);

		String url = null;
		int defaultIcon = -1;
		String artworkSize = albumArtSize;

		if (item == placeholder) {
			entry.setArtworkImage(-1);
			entry.setArtworkImage2(-1);
		} else {
			if (item instanceof com.melririx.player.spotify.SpotifyPlaylist) {
				com.melririx.player.spotify.SpotifyPlaylist playlist = (com.melririx.player.spotify.SpotifyPlaylist) item;
				entry.setArtworkImage2(-1);
				String cover = playlist.getCoverText();
				if (cover != null && cover.length() > 0) {
					url = cover;
					artworkSize = playlistArtSize;
					loadArtwork(entry, url, item, defaultIcon, artworkSize);
				} else {
					entry.setArtworkImage(-1);
				}
			}

			if (item instanceof com.melririx.player.spotify.SpotifyArtist || item instanceof com.melririx.player.spotify.SpotifyAlbum
					|| item instanceof com.melririx.player.spotify.SpotifyTrack || item instanceof com.melririx.player.spotify.SpotifyUser
					|| item instanceof com.melririx.player.spotify.SpotifyGenre || item instanceof SpotifyState) {
				if (item instanceof com.melririx.player.spotify.SpotifyArtist) {
					com.melririx.player.spotify.SpotifyArtist artist = (com.melririx.player.spotify.SpotifyArtist) item;
					url = artist.getPicture();
					defaultIcon = ResourceIds.DrawableRes.tidal_artist;
					artworkSize = this.artistArtSize;
				} else if (item instanceof com.melririx.player.spotify.SpotifyAlbum) {
					com.melririx.player.spotify.SpotifyAlbum album = (com.melririx.player.spotify.SpotifyAlbum) item;
					url = album.getCover();
					defaultIcon = ResourceIds.DrawableRes.tidal_album;
				} else if (item instanceof com.melririx.player.spotify.SpotifyUser) {
					com.melririx.player.spotify.SpotifyUser user = (com.melririx.player.spotify.SpotifyUser) item;
					url = user.getPictureText();
					defaultIcon = ResourceIds.DrawableRes.tidal_artist;
					artworkSize = this.folderArtSize;
				} else if (item instanceof SpotifyState) {
					SpotifyState state = (SpotifyState) item;
					// For a state row the query string is used as the artwork URL and the tab
					// value as the default icon.
					url = state.getQuery();
					defaultIcon = state.getTab();
					artworkSize = this.genreArtSize;
				} else if (item instanceof com.melririx.player.spotify.SpotifyGenre) {
					com.melririx.player.spotify.SpotifyGenre genre = (com.melririx.player.spotify.SpotifyGenre) item;
					url = genre.getCover();
					defaultIcon = ResourceIds.DrawableRes.tidal_playlist;
					artworkSize = this.genreArtSize;
				} else {
					com.melririx.player.spotify.SpotifyTrack track = (com.melririx.player.spotify.SpotifyTrack) item;
					url = track.getCoverText();
					defaultIcon = ResourceIds.DrawableRes.tidal_track;
				}

				// The default icon is applied only when the entry last showed a different item, so
				// re-binding the same item keeps artwork that has already loaded.
				if (entry.getArtworkRepresents() != item) {
					entry.setArtworkImage(defaultIcon);
					entry.setArtworkImage2(defaultIcon);
				}
				if (url != null) {
					if (url != null && url.length() > 0) {
						loadArtwork(entry, url, item, defaultIcon, artworkSize);
					}
				}
			}
		}
	}
	/**
	 * Starts a load only when the entry is not already bound to this item. The entry's counter is
	 * captured first, and resetArtwork and setArtworkRepresents run before the loader starts. The
	 * loader runs on a new thread when isLoadable is true, and is otherwise posted to the UI
	 * thread.
	 */
	private void loadArtwork(MusicSourceEntry entry, String url, Object item, int defaultIcon, String artworkSize) {
		if (entry.getArtworkRepresents() != item) {
			entry.resetArtwork();
			entry.setArtworkRepresents(item);
			long counter = entry.getCounter();
			ArtworkLoader artworkLoader = new ArtworkLoader(this, counter, entry, url, defaultIcon);
			if (isLoadable()) {
				(new Thread(artworkLoader)).start();
			} else {
				postOnUi(artworkLoader);
			}
		}
	}

	/**
	 * Checks run in order: placeholder, user, state, genre, album, artist, track, playlist. Any
	 * other object gets the literal "no title".
	 */
	private String resolveTitle(Object item) {
		return item == placeholder ? getContext().getResources().getString(ResourceIds.StringRes.searchBralaVio)
				: item instanceof com.melririx.player.spotify.SpotifyUser ? ((com.melririx.player.spotify.SpotifyUser)item).getNameText()
				: item instanceof SpotifyState ? ((SpotifyState)item).getSourceName()
						: item instanceof com.melririx.player.spotify.SpotifyGenre ? ((com.melririx.player.spotify.SpotifyGenre)item).getTitle()
						: (item instanceof com.melririx.player.spotify.SpotifyAlbum)
						? ((com.melririx.player.spotify.SpotifyAlbum) item).getTitle()
						: (item instanceof com.melririx.player.spotify.SpotifyArtist)
						? ((com.melririx.player.spotify.SpotifyArtist) item).getName()
						: (item instanceof com.melririx.player.spotify.SpotifyTrack)
						? ((com.melririx.player.spotify.SpotifyTrack) item).getTitleText()
						: (item instanceof com.melririx.player.spotify.SpotifyPlaylist)
						? ((com.melririx.player.spotify.SpotifyPlaylist) item).getTitleText()
						: "no title";
	}
	/**
	 * True only inside a nested view (non-empty stack) while the playlists tab is selected; this
	 * alone decides the playlist actions and part of the addItem test.
	 */
	private boolean updateSelectBar() {
		return view.getStackItems().size() > 0 && view.getTabBar().getSelected() == ResourceIds.StringRes.TidalPlaylists;
	}
	/**
	 * First action button. States show expanded or into icons depending on isLoggedIn and
	 * isLoadingMore, and genres and the placeholder show none. For artists, albums and tracks, the
	 * icon is left to a checker thread that receives the entry.
	 */
	private void updateAction1(Object item, MusicSourceEntry entry) {
		entry.setHighlighted(false);
		if (item == placeholder) {
			entry.setAction1Image(-1);
		} else if (item instanceof SpotifyState) {
			SpotifyState state = (SpotifyState) item;
			if (state.isLoggedIn()) {
				entry.setAction1Image(ResourceIds.DrawableRes.expanded);
			} else if (state.isLoadingMore()) {
				entry.setAction1Image(-1);
			} else {
				entry.setAction1Image(ResourceIds.DrawableRes.into1);
			}
		} else if (item instanceof com.melririx.player.spotify.SpotifyGenre) {
			entry.setAction1Image(-1);
		} else {
			if (item instanceof com.melririx.player.spotify.SpotifyPlaylist) {
				boolean favorite = isFavoritePlaylist((com.melririx.player.spotify.SpotifyPlaylist) item);
				if (favorite || updateSelectBar()) {
					if (favorite) {
						entry.setAction1Image(ResourceIds.DrawableRes.favorite_button);
					} else {
						entry.setAction1Image(ResourceIds.DrawableRes.favorite_add);
					}
				} else {
					entry.setAction1Image(ResourceIds.DrawableRes.into1);
				}
			}

			if (item instanceof com.melririx.player.spotify.SpotifyUser) {
				entry.setAction1Image(ResourceIds.DrawableRes.into1);
			}
			if (item instanceof com.melririx.player.spotify.SpotifyArtist) {
				new FavoriteCheckThread(this, item, entry).start();
			}
			if (item instanceof com.melririx.player.spotify.SpotifyAlbum) {
				new AlbumFavoriteCheckThread(this, item, entry).start();
			}
			if (item instanceof com.melririx.player.spotify.SpotifyTrack) {
				new PlaylistFavoriteCheckThread(this, item, entry).start();
			}
		}
	}
	/**
	 * Fetches the full rising-items list for the current user on each call and compares
	 * identifiers with equals. A null or empty list yields false.
	 */
	boolean isFavoriteArtist(com.melririx.player.spotify.SpotifyArtist artist) {

		List<com.melririx.player.spotify.SpotifyArtist> favorites  = client.getRisingItems(client.getUser(), -1);
		if (favorites != null && favorites.size() > 0) {
			Iterator<com.melririx.player.spotify.SpotifyArtist> itFavorites = favorites.iterator();
			while (itFavorites.hasNext()) {
				if (itFavorites.next().getIdentifier().equals(artist.getIdentifier())) {
					return true;
				}
			}
		}
		return false;
	}
	private boolean isFavoritePlaylist(com.melririx.player.spotify.SpotifyPlaylist playlists) {
		return false;
	}
	boolean isFavoriteAlbum(com.melririx.player.spotify.SpotifyAlbum album) {
		return false;
	}
	public static boolean canAddTrack(com.melririx.player.spotify.SpotifyTrack track, com.melririx.mapper.SpotifyConnector client) {
		return false;
	}
	/**
	 * Second text line. Albums give the artist name, where the + "" concatenation turns a null
	 * name into "null". Tracks give "artist | album", and every other row returns null.
	 */
	private String describe(Object item) {
		String title = null;
		if (item == placeholder) {

		} else if (item instanceof com.melririx.player.spotify.SpotifyAlbum) {
			com.melririx.player.spotify.SpotifyAlbum album = (com.melririx.player.spotify.SpotifyAlbum) item;
			title = album.getArtistName() + "";
		} else if (item instanceof com.melririx.player.spotify.SpotifyTrack) {
			com.melririx.player.spotify.SpotifyTrack track = (com.melririx.player.spotify.SpotifyTrack) item;
			String albumTitle = track.getAlbumNameText();
			// When the track carries no album name and the view is nested, the last album on the
			// stack supplies it. For example, a stack of artist then album "Blue" gives "Artist |
			// Blue".
			if (albumTitle == null && view.getStackItems().size() > 0) {
				com.melririx.player.spotify.SpotifyAlbum album = null;
				for (TabItemSpec tabItemSpec : view.getStackItems()) {
					Object stackItem = tabItemSpec.getNode();
					if (stackItem instanceof com.melririx.player.spotify.SpotifyAlbum) {
						album = (com.melririx.player.spotify.SpotifyAlbum) stackItem;
					}
				}
				if (album != null) {
					albumTitle = album.getTitle();
				}
			}
			title = track.getArtistNameText() + " | " + albumTitle;
		}

		return title;
	}
	@Override
	protected int getChunkSize() {
		// The base adapter requests pages of 100, but loadChunk returns a list only for offset 0
		// or below, so later pages come back null.
		return 100;
	}
	@Override
	protected List loadChunk(int ignored) {
		List ret = null;
		// Any positive offset yields null, so this adapter never serves a second page through this
		// path.
		if (ignored > 0) {
			ret = null;
		} else {
			int tabIndex = getDataSourceView().getTabBar().getSelected();
			String searchText = view.getSearchText();
			// view.getSearchText() must not be null here, because equals is called on it. A change
			// of tab or search resets items to just the placeholder and starts TabLoadThread. The
			// caller gets only the placeholder until the loader thread fills items and notifies.
			if (lastTabIndex != tabIndex || !searchText.equals(lastSearchText)) {
				lastSearchText = searchText;
				lastTabIndex = tabIndex;
				synchronized (items) {
					items.clear();
					items.add(placeholder);
				}
				// onTabSelected has an empty body here. loadNextChunk only updates the genre or
				// mood switch for the new stack top.
				onTabSelected(-1);
				loadNextChunk();
				(new TabLoadThread(this, tabIndex)).start();
				ret = new ArrayList();
				ret.add(placeholder);
				return ret;
			} else {
				synchronized (items) {
					return expandFolders(items);
				}
			}
		}
		return ret;
	}
	/**
	 * Flattens the list depth-first: each state whose isLoggedIn flag is set (the flag
	 * toggleFolder flips) is followed by its children, and those children are expanded the same
	 * way. Collapsed states contribute only themselves.
	 */
	private List expandFolders(List items) {
		List expanded = new ArrayList();

		for (Object item : items) {
			expanded.add(item);
			if (item instanceof SpotifyState) {
				SpotifyState state = (SpotifyState) item;
				if (state.isLoggedIn()) {
					expanded.addAll(expandFolders(state.getChildren()));
				}
			}
		}
		return expanded;
	}

	/**
	 * Runs the remote query on the calling thread. The browse category comes from the last state
	 * on the stack and stays NONE at the top level. Mood and genre results are added as returned,
	 * while other results are sorted by title unless a featured list arrived.
	 */
	final void loadPlaylists() {
		com.melririx.mapper.SpotifyConnector.BrowseCategory browseCategory = com.melririx.mapper.SpotifyConnector.BrowseCategory.NONE;
		if (view.getStackItems().size() > 0) {
			for (TabItemSpec tabItemSpec : view.getStackItems()) {
				Object element = tabItemSpec.getNode();
				if (element instanceof SpotifyState) {
					browseCategory = ((SpotifyState)element).getBrowseCategory();
				}
			}
		}
		boolean tryLoadPlaylists = true;
		List<com.melririx.player.spotify.SpotifyPlaylist> playlists = new ArrayList();
		if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.BY_MOOD) {
			playlists = client.getPlaylistsOf("moods", resolveMood());
			if (playlists != null) {
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(playlists);
				}
			}
			// In the mood branch the refresh is posted even when the query returned null, leaving
			// the placeholder in place; the genre branch posts only on success.
			notifyOnUiThread();
		} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.BY_GENRE) {
			playlists = client.getByGenre(com.melririx.mapper.SpotifyConnector.MediaType.PLAYLIST, resolveGenre());
			if (playlists != null) {
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(playlists);
				}
				notifyOnUiThread();
			}
		} else {
			if (browseCategory != com.melririx.mapper.SpotifyConnector.BrowseCategory.NONE) {
				if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.NEW) {
					// NEW and RECOMMENDED fetch featured lists. A non-null result clears
					// tryLoadPlaylists, so it is added in the order received rather than sorted.
					playlists = client.getPlaylistsOf("featured", "new");
					if (playlists != null) {
						tryLoadPlaylists = false;
					}
				} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.RECOMMENDED) {
					playlists = client.getPlaylistsOf("featured", "recommended");
					if (playlists != null) {
						tryLoadPlaylists = false;
					}
				}
			}


			if (tryLoadPlaylists) {
				Map sorted = new TreeMap();
				if (playlists != null) {
					List uniquePlaylists = playlists;
					Iterator<com.melririx.player.spotify.SpotifyPlaylist> uItPlaylists = uniquePlaylists.iterator();
					while (uItPlaylists.hasNext()) {
						com.melririx.player.spotify.SpotifyPlaylist next = uItPlaylists.next();
						// The key is the lowercased title followed by the identifier, so equal
						// titles stay distinct and sort by identifier. For example, "Rock" with id
						// "a1" gives "rocka1". With category NONE, playlists is still the empty
						// list, so sorted stays empty and only the placeholder is removed.
						sorted.put(next.getTitleText().toLowerCase() + next.getIdentifier(), next);
					}
				}
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(sorted.values());
				}
				notifyOnUiThread();
			} else {
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(playlists);
				}
				notifyOnUiThread();
			}
		}
	}

	/**
	 * With no search text, loads the user's rising artists sorted by name. With search text, adds
	 * the artist search results in returned order. The refresh is posted in every case, even when
	 * nothing was added.
	 */
	final void loadArtists() {

		String searchText = getSearchText();
		List track;
		Map sorted;
		int i;

		if (searchText == null || searchText.length() <= 0) {
			Collection<com.melririx.player.spotify.SpotifyArtist> risingItems = (Collection<com.melririx.player.spotify.SpotifyArtist>) this.client.getRisingItems(this.client.getUser(), -1);
			if (risingItems != null) {
				sorted = new TreeMap();
				i = 0;
				for (com.melririx.player.spotify.SpotifyArtist artist : risingItems) {
					i=i+1;
					// The running counter keeps artists with equal names apart, but it is compared
					// as text. Two artists named "Abba" become "abba1" and "abba2", yet "abba10"
					// would sort before "abba2".
					sorted.put(artist.getName().toLowerCase() + i, artist);
				}
				synchronized (this.items) {
					this.items.remove(this.placeholder);
					this.items.addAll(sorted.values());
				}
				onTabSelected(ResourceIds.StringRes.TidalFavoriteArtists);
			}
		} else if ((track = this.client.search(searchText, com.melririx.mapper.SpotifyConnector.MediaType.ARTIST)) != null) {
			synchronized (this.items) {
				this.items.remove(this.placeholder);
				this.items.addAll(track);
			}
		}
		notifyOnUiThread();
	}

	/**
	 * Inside a nested view, the last album on the stack takes precedence over the last playlist. A
	 * genre state then appends genre tracks to whatever was added. At the top level, non-empty
	 * search text triggers a track search.
	 */
	final void loadTracks() {
		List track = null;
		int i;
		String searchText = getSearchText();
		com.melririx.mapper.SpotifyConnector.BrowseCategory browseCategory = com.melririx.mapper.SpotifyConnector.BrowseCategory.NONE;
		if (view.getStackItems().size() > 0) {
			com.melririx.player.spotify.SpotifyAlbum album = null;
			com.melririx.player.spotify.SpotifyPlaylist playlist = null;
			for (TabItemSpec tabItemSpec : view.getStackItems()) {
				Object element = tabItemSpec.getNode();
				if (element instanceof com.melririx.player.spotify.SpotifyPlaylist) {
					playlist = (com.melririx.player.spotify.SpotifyPlaylist) element;
				}
				if (element instanceof com.melririx.player.spotify.SpotifyAlbum) {
					album = (com.melririx.player.spotify.SpotifyAlbum) element;
				}
				if (element instanceof SpotifyState) {
					browseCategory = ((SpotifyState) element).getBrowseCategory();
				}
			}
			if (album != null) {
				track= client.getTracksOfAlbum(album.getIdentifier());
				// Album track listings are given the album's title, artist and cover, so describe
				// and updateArtwork can show them without a further lookup.
				for (com.melririx.player.spotify.SpotifyTrack track2 : (Collection<com.melririx.player.spotify.SpotifyTrack>)track) {
					track2.setAlbumNameText(album.getTitle());
					track2.setArtistNameText(album.getArtistName());
					track2.setCoverText(album.getCover());
				}
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(track);
				}
			} else if (playlist != null) {
				track = client.getTracksOfPlaylist(playlist.getIdentifier());
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(track);
				}
			}
			if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.BY_GENRE) {
				track = client.getByGenre(com.melririx.mapper.SpotifyConnector.MediaType.TRACK, resolveGenre());
				if (track != null) {
					synchronized (items) {
						items.remove(placeholder);
						items.addAll(track);
					}
				}
			}
		} else if (searchText != null && searchText.length() > 0) {
			track = client.search(searchText, com.melririx.mapper.SpotifyConnector.MediaType.TRACK);
			if (track != null) {
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(track);
				}
			}
		}
		// The fallback runs whenever no earlier query produced a list. NONE loads the user's new
		// releases and is the only sorted case; NEW, RECOMMENDED and TOP20 load charts in chart
		// order. Any other category leaves track null and adds nothing.
		if (track == null) {
			boolean sort = false;
			if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.NONE) {
				sort = true;
				track = client.getNewReleases(client.getUser(), -1);
				onTabSelected(ResourceIds.StringRes.TidalFavoriteSongs);
			} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.NEW) {
				sort = false;
				track = client.getCharts(com.melririx.mapper.SpotifyConnector.MediaType.TRACK, "new");
			} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.RECOMMENDED) {
				sort = false;
				track = client.getCharts(com.melririx.mapper.SpotifyConnector.MediaType.TRACK, "recommended");
			} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.TOP20) {
				sort = false;
				track = client.getCharts(com.melririx.mapper.SpotifyConnector.MediaType.TRACK, "top");
			}
			if (track != null) {
				if (sort) {
					Map sortedTracks = new TreeMap();
					i = 0;
					for (com.melririx.player.spotify.SpotifyTrack track2 : (Collection<com.melririx.player.spotify.SpotifyTrack>) track) {
						i++;
						// The key is the lowercased title plus a running count, so duplicate
						// titles are kept. For example, "Intro" appearing first and third gives
						// "intro1" and "intro3".
						sortedTracks.put(track2.getTitleText().toLowerCase() + i, track2);
					}
					synchronized (items) {
						items.remove(placeholder);
						items.addAll(sortedTracks.values());
					}
				} else {
					synchronized (items) {
						items.remove(placeholder);
						items.addAll(track);					}
				}
			}
		}

		notifyOnUiThread();
	}

	/**
	 * Loads albums for the current context and always returns false. The offset is used only for
	 * the artist listing, where 0 marks the first page and any other value means a follow-up page
	 * appended after it.
	 */
	boolean loadAlbums(int offset) {
		List albums = null;
		int i;
		String searchText = getSearchText();
		com.melririx.mapper.SpotifyConnector.BrowseCategory browseCategory = com.melririx.mapper.SpotifyConnector.BrowseCategory.NONE;
		if (view.getStackItems().size() > 0) {
			com.melririx.player.spotify.SpotifyArtist artist = null;
			for (TabItemSpec tabItemSpec : view.getStackItems()) {
				Object element = tabItemSpec.getNode();
				if (element instanceof com.melririx.player.spotify.SpotifyArtist) {
					artist = (com.melririx.player.spotify.SpotifyArtist) element;
				}
				if (element instanceof SpotifyState) {
					browseCategory = ((SpotifyState) element).getBrowseCategory();
				}
			}
			if (artist != null) {

				albums = client.getAlbumsOfArtist(artist.getIdentifier(), offset);
				Map sorted = new TreeMap();
				int sortIndex = 0;
				for (com.melririx.player.spotify.SpotifyAlbum album : (Collection<com.melririx.player.spotify.SpotifyAlbum>) albums) {
					sortIndex++;
					boolean favorite = isFavoriteAlbum(album);
					// favorites sort before the other albums
					String prefix = favorite ? "0" : "1";
					album.setArtistName(artist.getName());
					// isFavoriteAlbum returns false here, so every key starts with "1". For
					// example, the third album "Blue" gets "1blue3".
					sorted.put(prefix + album.getTitle().toLowerCase() + sortIndex, album);
				}
				synchronized (items) {
					// Only the first page removes the placeholder. A later page starts
					// PageLoadThread for the same offset when it returned exactly 50 albums.
					if (offset == 0) {
						items.remove(placeholder);
					} else {
						if (albums.size() == 50) {
							new PageLoadThread(this, offset).start();
						}
					}
					items.addAll(sorted.values());
				}
			}

			if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.BY_GENRE) {
				albums = client.getByGenre(com.melririx.mapper.SpotifyConnector.MediaType.ALBUM, resolveGenre());
				if (albums != null) {
					synchronized (items) {
						items.remove(placeholder);
						items.addAll(albums);
					}
				}
			}
		} else if (searchText != null && searchText.length() > 0) {
			albums = client.search(searchText, com.melririx.mapper.SpotifyConnector.MediaType.ALBUM);
			if (albums != null) {
				synchronized (items) {
					items.remove(placeholder);
					items.addAll(albums);
				}
			}
		}
		// The fallback mirrors loadTracks: NONE loads the user's top items sorted, and the chart
		// categories keep their order.
		if (albums == null) {
			boolean sort = false;
			if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.NONE) {
				sort = true;
				albums = client.getTopItems(client.getUser(), -1);
				onTabSelected(ResourceIds.StringRes.TidalFavoriteAlbums);
			} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.NEW) {
				sort = false;
				albums = client.getCharts(com.melririx.mapper.SpotifyConnector.MediaType.ALBUM, "new");
			} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.RECOMMENDED) {
				sort = false;
				albums = client.getCharts(com.melririx.mapper.SpotifyConnector.MediaType.ALBUM, "recommended");
			} else if (browseCategory == com.melririx.mapper.SpotifyConnector.BrowseCategory.TOP20) {
				sort = false;
				albums = client.getCharts(com.melririx.mapper.SpotifyConnector.MediaType.ALBUM, "top");
			}
			if (albums != null) {
				if (sort) {
					Map sortedAlbums = new TreeMap();
					i = 0;
					for (com.melririx.player.spotify.SpotifyAlbum album : (Collection<com.melririx.player.spotify.SpotifyAlbum>) albums) {
						i++;
						if (view.getSourceModel().isSortFavoriteAlbumsByArtist()) {
							// When the source model asks for artist sorting, the key is the artist
							// name as given, without lowercasing, then "#", the lowercased title
							// and the counter. For example: "Abba#gold1".
							sortedAlbums.put(album.getArtistName() + "#" + album.getTitle().toLowerCase() + i, album);
						} else {
							sortedAlbums.put(album.getTitle().toLowerCase() + i, album);
						}
					}
					synchronized (items) {
						items.remove(placeholder);
						items.addAll(sortedAlbums.values());
					}
				} else {
					synchronized (items) {
						items.remove(placeholder);
						items.addAll(albums);
					}				}
			}
		}

		notifyOnUiThread();
		return false;
	}
	/**
	 * Uses the genre stored in the source model. If none is stored, it takes the first genre from
	 * the connector and saves it, so later calls reuse it. It returns null when both are missing.
	 */
	private String resolveGenre() {
		com.melririx.player.spotify.SpotifyDataSource sourceModel = view.getSourceModel();
		String genre = sourceModel.getGenre();
		if (genre == null) {
			List<com.melririx.player.spotify.SpotifyGenre> genres = client.getGenres();
			if (genres != null) {
				genre = genres.get(0).getIdentifier();
				sourceModel.setGenre(genre);
			}
		}
		return genre;
	}
	/**
	 * Same as resolveGenre, but for moods.
	 */
	private String resolveMood() {
		com.melririx.player.spotify.SpotifyDataSource sourceModel = view.getSourceModel();
		String mood = sourceModel.getMood();
		if (mood == null) {
			List<com.melririx.player.spotify.SpotifyGenre> moods = client.getMoods();
			if (moods != null) {
				mood = moods.get(0).getIdentifier();
				sourceModel.setMood(mood);
			}
		}
		return mood;
	}
	@Override
	protected void addItem(Object item) {
		boolean addPlaylist = false;
		if (item instanceof com.melririx.player.spotify.SpotifyPlaylist) {
			addPlaylist = isFavoritePlaylist((com.melririx.player.spotify.SpotifyPlaylist) item);
		}

		if (item instanceof com.melririx.player.spotify.SpotifyArtist || item instanceof com.melririx.player.spotify.SpotifyAlbum || item instanceof com.melririx.player.spotify.SpotifyTrack
				|| addPlaylist || updateSelectBar()) {
			if (!client.isAuthenticated()) {
				(new AlertDialog.Builder(getContext())).setMessage(getContext().getString(ResourceIds.StringRes.TidalNoFavoritesText))
						.setPositiveButton(ResourceIds.StringRes.ok, null)
						.show();
				return;
			}
			(new EntryLoadThread(this, item, addPlaylist)).start();
		}
	}
	@Override
	public void notifyOnUiThread() {
		RefreshRunnable runnable = new RefreshRunnable(this);
		MainActivity activity =  (MainActivity)getContext();
		activity.runOnUiThread(runnable);
	}
	@Override
	protected void removeItem(Object item) {
		if (item == placeholder) {
			DeviceUtils.playOkIndicator(getContext());
		} else {
			if (item instanceof com.melririx.player.spotify.SpotifyPlaylist) {
				openPlaylist((com.melririx.player.spotify.SpotifyPlaylist) item);
			}

			if (item instanceof com.melririx.player.spotify.SpotifyArtist) {
				openArtist((com.melririx.player.spotify.SpotifyArtist) item);
			}

			if (item instanceof com.melririx.player.spotify.SpotifyAlbum) {
				openAlbum((com.melririx.player.spotify.SpotifyAlbum) item);
			}

			if (item instanceof com.melririx.player.spotify.SpotifyUser) {
				openPlaylistFolder((com.melririx.player.spotify.SpotifyUser) item);
			}

			if (item instanceof com.melririx.player.spotify.SpotifyTrack) {
				SelectionManager selection = view.getSelection();
				if (selection.contains(item)) {
					selection.remove(item);
				} else {
					selection.add(item);
				}

				DeviceUtils.vibrate(this.context);
			}

			if (item instanceof SpotifyState) {
				SpotifyState state = (SpotifyState)item;
				// States with isLoadingMore toggle in place. States with a positive position open
				// that tab as a nested view, and the remaining states bind themselves to the view.
				if (state.isLoadingMore()) {
					toggleFolder(state);
				} else if (state.getPosition() > 0) {
					pushBrowseState(state, view);
					view.selectTabAndLoad(state.getPosition());
				} else {
					state.bindMusicView(view);
				}
			}
		}
	}
	/**
	 * Flips the flag that expandFolders reads. Opening an empty restricted state adds the
	 * placeholder as its only child and starts SourceLoadThread, so the folder shows a loading row
	 * until that thread fills it. The final notify redraws the list in every case.
	 */
	private void toggleFolder(SpotifyState state) {
		state.setLoggedIn(!state.isLoggedIn());
		if (state.isLoggedIn() && state.getChildren().size() == 0) {
			if (state.isRestricted()) {
				state.getChildren().add(placeholder);
				new SourceLoadThread(this, state).start();
			} else {
				state.bindMusicView(view);
				notifyOnUiThread();
			}
		}
		DeviceUtils.vibrate(context);
		notifyOnUiThread();
	}
	private void openPlaylist(com.melririx.player.spotify.SpotifyPlaylist playlist) {
		pushBrowseState(playlist, view);
		view.selectTabAndLoad(ResourceIds.StringRes.TidalTracks);
	}
	private void openArtist(com.melririx.player.spotify.SpotifyArtist artist) {
		pushBrowseState(artist, view);
		view.selectTabAndLoad(ResourceIds.StringRes.TidalAlbums);
	}
	private void openAlbum(com.melririx.player.spotify.SpotifyAlbum album) {
		pushBrowseState(album, view);
		view.selectTabAndLoad(ResourceIds.StringRes.TidalTracks);
	}
	/**
	 * Saves the tab, scroll position, search text and a copy of items. restoreState can later
	 * bring back the list without reloading, and later changes to items do not alter the saved
	 * copy.
	 */
	private void pushBrowseState(OperationAwareModel selected, SpotifyMusicDataSourceView view) {
		SpotifyListState state = new SpotifyListState(
				view.getTabBar().getSelected(), null, selected, view.getScrollPosition(), view.getSearchText());
		// The constructor receives null as its second argument; the caller's tab, scroll position
		// and search text come from the view at push time, before selectTabAndLoad changes them.
		state.setItems(new ArrayList(items));
		view.pushStackItem(state);
		DeviceUtils.vibrate(context);
	}
	private void openPlaylistFolder(com.melririx.player.spotify.SpotifyUser user) {
		pushBrowseState(user, view);
		view.selectTabAndLoad(ResourceIds.StringRes.TidalPlaylists);
	}
	@Override
	protected boolean matchesFilter(Object item, String filterText) {
		if (item instanceof com.melririx.player.spotify.SpotifyPlaylist) {
			return ((com.melririx.player.spotify.SpotifyPlaylist) item).getTitleText().toLowerCase().contains(filterText);
		} else if (item instanceof com.melririx.player.spotify.SpotifyTrack) {
			return ((com.melririx.player.spotify.SpotifyTrack) item).getTitleText().toLowerCase().contains(filterText);
		} else if (item instanceof com.melririx.player.spotify.SpotifyAlbum) {
			return ((com.melririx.player.spotify.SpotifyAlbum) item).getTitle().toLowerCase().contains(filterText);
		} else if (item instanceof com.melririx.player.spotify.SpotifyArtist) {
			return ((com.melririx.player.spotify.SpotifyArtist) item).getName().toLowerCase().contains(filterText);
		} else if (item instanceof com.melririx.player.spotify.SpotifyGenre) {
			return ((com.melririx.player.spotify.SpotifyGenre) item).getTitle().toLowerCase().contains(filterText);
		} else if (item instanceof SpotifyState) {
			return ((SpotifyState) item).getSourceName().toLowerCase().contains(filterText);
		} else {
			return true;
		}
	}
	@Override
	protected boolean isFilterEnabled() {
		// Filtering is on inside any nested view, and at the top level only on the playlists tab.
		return view.getStackItems().size() > 0 || getDataSourceView().getTabBar().getSelected() == ResourceIds.StringRes.TidalPlaylists;
	}
	private void onTabSelected(int Tab) {

	}
	/**
	 * The saved tab and search text are restored as well as the items, so the next loadChunk sees
	 * no change and returns the saved list instead of reloading.
	 */
	protected void restoreState(TabItemSpec item, boolean restoreScroll) {
		SpotifyListState state = (SpotifyListState) item;
		synchronized (items) {
			items.clear();
			items.addAll(state.getItems());
		}
		lastTabIndex = item.getId();
		lastSearchText = item.getSearchText();
		if (resetOnTracks && lastTabIndex == ResourceIds.StringRes.TidalTracks && view.getStackItems().size() == 0) {
			lastTabIndex = -1;
		}
		loadNextChunk();
	}
	/**
	 * Only the top of the stack counts here, unlike the load methods, which take the last matching
	 * state anywhere in the stack. The view receives GENRE, MOOD, or null when the top entry is
	 * neither.
	 */
	protected void loadNextChunk() {
		SpotifyGenreSwitch.SwitchMode mode = null;
		if (view.getStackItems().size() > 0) {
			TabItemSpec item = view.getStackItems().get(view.getStackItems().size() - 1);
			if (item.getNode() instanceof SpotifyState) {
				SpotifyState state = (SpotifyState) item.getNode();
				if (state.getBrowseCategory() == com.melririx.mapper.SpotifyConnector.BrowseCategory.BY_GENRE) {
					mode = SpotifyGenreSwitch.SwitchMode.GENRE;
				}
				if (state.getBrowseCategory() == com.melririx.mapper.SpotifyConnector.BrowseCategory.BY_MOOD) {
					mode = SpotifyGenreSwitch.SwitchMode.MOOD;
				}
			}
		}
		view.setGenreOrMoodSwitchVisible(mode);
	}

	public List getLoadedItems() {
		return items;
	}
	/**
	 * Clears the remembered tab, so the next loadChunk treats the tab as changed and reloads.
	 */
	protected void startPrefetch() {
		lastTabIndex = -1;
	}
}
