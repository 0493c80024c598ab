/*
 * Supplies the rows of the Deezer radio browser and reacts to taps on them. loadChunk resets items
 * to the searchEntry placeholder and starts a TabLoadThread; the load method for that tab replaces
 * the placeholder with its results, but only while its thread is still the current loader, then
 * calls notifyOnUiThread. getView fills each row and starts background work for it: an
 * ArtworkLoadTask for pictures and a favorite check thread for the action image. addItem toggles
 * favorites, removeItem opens a genre or starts playback, and restoreState brings back a list
 * saved when a genre was opened.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.Genre;
import com.melririx.player.deezer.Radio;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource.deezer.DeezerStackItem;

import app.model.ModelNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for the Deezer radio browser. Each tab's list (genres, stations, favorites or artists)
 * is built in items by a background thread and delivered as a single chunk.
 */
public class DeezerRadioDataSource extends GenericDataSourceAdapter {
  private static final Logger LOG = LoggerFactory.getLogger(DeezerRadioDataSource.class);

  /**
   * Sentinel row compared by identity: it gets the item_deezer artwork and the startDeezerFlow
   * title, and removeItem passes it to openPlayback. Being static, one object is shared by every
   * instance.
   */
  private static Object startEntry = new Object();
	private SelectionManager controller;
	private DeezerRadioDataSourceView view;
	DeezerConnector repository;
	/**
	 * Sentinel compared by identity; it doubles as the loading placeholder (see loadChunk) and has
	 * no action image.
	 */
	private Object searchEntry = new Object();
	/**
	 * Background loaders fill this list and the UI reads it. Loader additions run inside
	 * synchronized(items).
	 */
	List<Object> items = new ArrayList<Object>();
	/**
	 * The loader started last. An earlier loader still running adds nothing to items.
	 */
	private Thread loader;
  /**
   * Millisecond timestamp from which ArtworkLoadTask measures its delay.
   */
  long lastRequestTime;
  private int lastTab = -1;
  /**
   * Starts null, and searchText.equals(null) is false, so the first loadChunk always starts a
   * loader.
   */
  private String lastSearchText;

	public DeezerRadioDataSource(Context context, SelectionManager controller, DeezerRadioDataSourceView view, DeezerConnector repository) {
		super(context, view);
		this.controller = controller;
		this.view = view;
		this.repository = repository;
	}


	@Override
  public View getView(int position, View convertView, ViewGroup parent) {
	  Object item = getItem(position);

    MusicSourceEntry entry = createEntryView(convertView, parent, item, position);
    applyIcon(item, entry);
    final String title = getTitle(item);
    final String subtitle = getSubtitle(item);

    entry.setTitleText(title);
		entry.setDescription(subtitle);
		setupActions(item, entry);

		return entry;
	}

	/**
	 * Sentinels get fixed drawables; a genre, radio or artist with a picture URL gets background
	 * loading; one without a URL keeps a default drawable.
	 */
	private void applyIcon(Object item, MusicSourceEntry entry) {
		final ImageView icon = (ImageView) entry.findViewById(ResourceIds.Id.source_entry_icon);

		if (item == startEntry) {
			entry.setArtworkImage(ResourceIds.DrawableRes.item_deezer);
			entry.setArtworkImage2(ResourceIds.DrawableRes.item_deezer);

		} else if (item == searchEntry) {
			entry.setArtworkImage(-1);
			entry.setArtworkImage2(-1);

		} else {

			if (item instanceof Genre) {
				// Genres have no picture of their own, so the cover of one of their radios is
				// used.
				String url = findGenreArtwork((Genre) item);
				if (url != null && url.length() > 0) {
			    // folder is also the image ArtworkSetTask shows if decoding returns null.
			    loadArtwork(entry, url, item, ResourceIds.DrawableRes.folder);
				} else icon.setImageResource(ResourceIds.DrawableRes.folder);
      }

			if (item instanceof Radio) {
				String url = ((Radio) item).getCover();
				if (url != null && url.length() > 0) {
	        loadArtwork(entry, url, item, ResourceIds.DrawableRes.item_deezer);
				} else icon.setImageResource(ResourceIds.DrawableRes.item_deezer);
      }

			if (item instanceof DeezerArtist) {
				String url = ((DeezerArtist) item).getPicture();
        // Artists show the placeholder at once unless the entry already represents this artist, so
        // rebinding the same artist keeps the picture already set.
        if (entry.getArtworkRepresents() != item) {
          entry.setArtworkImage(ResourceIds.DrawableRes.deezer_artist);
          entry.setArtworkImage2(ResourceIds.DrawableRes.deezer_artist);
        }
        // With no URL the deezer_artist placeholder set above stays.
        if (url != null && url.length() > 0) {
          loadArtwork(entry, url, item, ResourceIds.DrawableRes.deezer_artist);
        }
      }

		}

	}

  /**
   * @param item a Genre Model instance
   * @return the artwork url of a radio whose title matches the genre's name, else of the first radio
   *         with artwork, or null if no radio has artwork
   */
  private String findGenreArtwork(Genre item) {
    String defaultUrl = null, returnUrl = null, firstUrl = null;
    // Genre and radio titles must be non-null, because toLowerCase and equalsIgnoreCase are called
    // on them.
    String name = item.getTitle().toLowerCase();
    for (Radio r : item.getRadios()) {
      // Radios without a cover are skipped entirely, so they can never be chosen.
      if (r.getCover() == null) continue;
      if (firstUrl == null) firstUrl = r.getCover();
      // Substring match: for genre "Rock", a radio titled "Classic Rock" sets returnUrl; a later
      // substring match overwrites it, so the last one wins.
      if (r.getTitle().toLowerCase().contains(name)) {
        returnUrl = r.getCover();
      }
      // An exact title match, ignoring case, ends the search and outranks every substring match.
      if (r.getTitle().equalsIgnoreCase(item.getTitle())) {
        defaultUrl = r.getCover();
        break;
      }
    }
    // Trace for genre "Jazz" with radios "Jazz Classics" (cover A), "Smooth" (cover B) and "jazz"
    // (cover C): firstUrl is A, returnUrl becomes A, then C; the exact match on "jazz" sets
    // defaultUrl to C and C is returned.
    if (defaultUrl != null) returnUrl = defaultUrl;
    if (returnUrl == null) return firstUrl;
    return returnUrl;
  }

  private void loadArtwork(MusicSourceEntry entry, String artworkUrl, Object item, int defaultImage) {
		// Nothing is reloaded when the entry already represents this item. The counter read below
		// is the one ArtworkLoadTask and ArtworkSetTask compare against; if it has changed, they
		// drop the result.
		if (entry.getArtworkRepresents() != item) {
			entry.resetArtwork();
			entry.setArtworkRepresents(item);
			long counter = entry.getCounter();
      final ArtworkLoadTask task = new ArtworkLoadTask(this, counter, entry, artworkUrl, defaultImage);
      // Otherwise the task goes to postOnUi instead of its own thread, and ArtworkLoadTask then
      // skips waitForScrollIdle.
      if (isLoadable()) {
			  new Thread(task).start();
      } else postOnUi(task);
		}
	}

	/**
	 * Sentinels get localized strings, model items get their own title or name, and any other
	 * object gets the literal "no title".
	 */
	private String getTitle(Object item) {
		if (item == startEntry) {
			return getContext().getResources().getString(ResourceIds.StringRes.startDeezerFlow);
		}
		if (item == searchEntry) {
			return getContext().getResources().getString(ResourceIds.StringRes.searchBralaVio);
		}
		if (item instanceof Genre) {
			return ((Genre) item).getTitle();
		}
		if (item instanceof Radio) {
			return ((Radio) item).getTitle();
		}
    if (item instanceof DeezerArtist) {
      return ((DeezerArtist) item).getName();
    }
		return "no title";
	}

	/**
	 * Clears highlighting and sets the first action image: none for sentinels, into1 for genres,
	 * and for radios and artists a favorite image chosen by a thread that asks the repository.
	 */
	private void setupActions(Object item, MusicSourceEntry entry) {
		entry.setHighlighted(false);
		if (item == searchEntry || item == startEntry) {
			entry.setAction1Image(-1);
		} else {
			if (item instanceof Genre) {
				entry.setAction1Image(ResourceIds.DrawableRes.into1);
			}
			if (item instanceof Radio) {
        TrackFavoriteCheckThread t = new TrackFavoriteCheckThread(this, item, entry);
        t.start();
			}
			if (item instanceof DeezerArtist) {
        ArtistFavoriteCheckThread t = new ArtistFavoriteCheckThread(this, item, entry);
        t.start();
			}

		}

	}


	/**
	 * Fetches the current user's favorite radios on every call and matches by id text, not by
	 * identity; a null or empty list counts as not a favorite. TrackFavoriteCheckThread and
	 * FavoriteToggleThread call it from their own threads.
	 */
	boolean isFavoriteStation(Radio radio) {
    List<Radio> favs = repository.getFavoriteRadios(repository.getCurrentUser());
    if (favs != null && favs.size() > 0) {
      for (Radio r : favs) {
        if (r.getIdText().equals(radio.getIdText())) return true;
      }
    }
	  return false;
	}

  /**
   * Same check for artists, matching favorites by getIdentifier.
   */
  boolean isFavoriteArtist(DeezerArtist artist) {
    List<DeezerArtist> favs = repository.getFavoriteArtists(repository.getCurrentUser(), -1);
    if (favs != null && favs.size() > 0) {
      for (DeezerArtist r : favs) {
        if (r.getIdentifier().equals(artist.getIdentifier())) return true;
      }
    }
    return false;
  }

  private String getSubtitle(Object item) {
		if (item == searchEntry) {
		}
		return null;
	}

  @Override
  protected int getChunkSize() {
    return 100;
  }

  @Override
  protected List loadChunk(int offset) {
    // Only offset 0 loads; later offsets, and any offset while offline, return null, so the whole
    // list arrives as one chunk.
    if (offset > 0 || !repository.isOnline()) return null;
    int selectedTab = getDataSourceView().getTabBar().getSelected();
    String searchText = view.getSearchText();

    // The same tab with the same search text returns items as it stands, which may still hold only
    // the placeholder while its loader runs.
    if (lastTab == selectedTab && searchText.equals(lastSearchText)) {
      // already loaded
      return items;
    }
    lastSearchText = searchText;
    lastTab = selectedTab;
    // searchEntry stands in as a placeholder until the new loader removes it and adds its results.
    synchronized (items) {
      // Replacing loader and resetting items under the lock means an older loader that takes the
      // lock afterwards sees loader != itself and adds nothing.
      loader = new TabLoadThread(this, selectedTab);
      items.clear();
      items.add(searchEntry);
    }
    loader.start();

    // The caller gets only the placeholder. The real items reach items later and are announced by
    // notifyOnUiThread.
    List<Object> result = new ArrayList<Object>();
    result.add(searchEntry);
    return result;
  }

  /**
   * Favorites tab load, run on a TabLoadThread: the user's favorite radios sorted by lowercased
   * title, with startEntry first, published only if this thread is still the current loader.
   */
  final void startPrefetch() {

    Map<String, Object> radios = new TreeMap<String, Object>();
    int i = 0;
    for (Radio s : repository.getFavoriteRadios(repository.getCurrentUser())) {
      i++;
      String title = s.getTitle().toLowerCase();
      // The running number keeps equal titles apart as TreeMap keys: two stations titled "Jazz"
      // become "jazz1" and "jazz2" and both are kept.
      radios.put(title + i, s);
    }

    synchronized (items) {
      // A newer loadChunk has replaced loader; returning here keeps these results out of items and
      // skips the notify.
      if (loader != Thread.currentThread()) return;
      items.remove(searchEntry);
      items.add(startEntry);
      items.addAll(radios.values());
    }

    notifyOnUiThread();
  }

  /**
   * Genre tab load: radio genres sorted by lowercased title using the same numbered keys. A null
   * genre list still removes the placeholder and notifies, which leaves the list empty.
   */
  final void updateSelectBar() {
    Map<String, Object> genres = new TreeMap<String, Object>();
    int i = 0;
    List<Genre> stations = repository.getRadioGenres();
    if (stations != null) {
      for (Genre c : stations) {
        i++;
        String title = c.getTitle().toLowerCase();
        genres.put(title + i, c);
      }
    }
    synchronized (items) {
      if (loader != Thread.currentThread()) return;
      items.remove(searchEntry);
      items.addAll(genres.values());
    }
    notifyOnUiThread();
  }

	/**
	 * Artist tab load from one of three sources: search results when search text is set, otherwise
	 * the user's favorite artists, otherwise editorial charts. Only artists whose isRadio() is
	 * true are added.
	 */
	final void loadArtists() {

    Collection<DeezerArtist> artists = null;
    String text = getSearchText();
    // Search results keep the repository's order. A null result skips the update, but
    // notifyOnUiThread still runs and the placeholder remains.
    if (text != null && text.length() > 0) {
      artists = repository.search(text, DeezerConnector.MediaType.ARTIST);
      if (artists != null) {
        synchronized (items) {
          if (loader != Thread.currentThread()) return;
          items.remove(searchEntry);
          for (DeezerArtist a : artists) {
            if (a.isRadio()) items.add(a);
          }
        }
      }
      notifyOnUiThread();
      return;
    }
    boolean isFallback = false;
    if (artists == null) {
      artists = repository.getFavoriteArtists(repository.getCurrentUser(), -1);
    }
    // A null or empty favorites list falls back to the charts; isFallback then keeps the charts'
    // own order instead of sorting by name.
    if (artists == null || artists.size() == 0) {
      artists = repository.getEditorialCharts(DeezerConnector.MediaType.ARTIST, 0);
      isFallback = true;
    }
		// If the charts are also null, nothing is published, but notifyOnUiThread at the end still
		// runs.
		if (artists != null) {
		  if (!isFallback) {
        Map<String, DeezerArtist> names = new TreeMap<String, DeezerArtist>();
        int i = 0;
        for (DeezerArtist a : artists) {
          if (a.isRadio()) {
            i++;
            String title = a.getName().toLowerCase();
            names.put(title + i, a);
          }
        }
        synchronized (items) {
          if (loader != Thread.currentThread()) return;
          items.remove(searchEntry);
          items.addAll(names.values());
        }
      } else {
        synchronized (items) {
          if (loader != Thread.currentThread()) return;
          items.remove(searchEntry);
          for (DeezerArtist a : artists) {
            if (a.isRadio()) items.add(a);
          }
        }
      }
		}

		notifyOnUiThread();
	}

  /**
   * Station tab load: takes the genre from the first stack item whose node is a Genre, then
   * publishes its radios sorted by lowercased title under the current-loader check. With no such
   * stack item nothing changes and the placeholder stays.
   */
  final void loadStations() {
    Genre genre = null;
    for (TabItemSpec s : view.getStackItems()) {
      ModelNode node = s.getNode();
      if (node instanceof Genre) {
        genre = (Genre) node;
        break;
      }
    }
    if (genre != null) {
      Map<String, Object> radios = new TreeMap<String, Object>();
      int i = 0;
      for (Radio s : repository.getRadiosOfGenre(genre)) {
        i++;
        String title = s.getTitle().toLowerCase();
        radios.put(title + i, s);
      }
      synchronized (items) {
        if (loader != Thread.currentThread()) return;
        items.remove(searchEntry);
        items.addAll(radios.values());
      }
      notifyOnUiThread();
    }
  }

  protected List getItems() {
    return items;
  }

  @Override
	protected void addItem(Object item) {
		if (item == searchEntry) {
			DeviceUtils.playOkIndicator(getContext());
		}
		else if (item == startEntry) {
      DeviceUtils.playOkIndicator(getContext());

    } else {
			if (item instanceof Radio || item instanceof DeezerArtist) {
        if (!repository.isAuthenticated()) {
          AlertDialog dialog = new AlertDialog.Builder(getContext())
              .setMessage(getContext().getString(ResourceIds.StringRes.DeezerNoFavoritesText))
              .setPositiveButton(ResourceIds.StringRes.ok, null).show();

        } else {
          FavoriteToggleThread t = new FavoriteToggleThread(this, item);
          t.start();
        }
      }
		}



	}

  @Override
	protected void removeItem(Object item) {
		if (item == searchEntry) {
			DeviceUtils.playOkIndicator(getContext());
		} else if (item instanceof Genre) {
      openGenre((Genre) item);
    }

		if (item instanceof Radio || item instanceof DeezerArtist || item == startEntry) {
      // play it
      openPlayback(item);
    }

	}

  public Object loadNextChunk() {
    return startEntry;
  }

  /**
   * context must be a MainActivity for the final cast.
   */
  private void openPlayback(Object item) {
	  controller.add(item);
		controller.playSelection(view.getLocation(), view.getStage(), view.getExclusiveForDevice(), view.getExistingPlayback());
		DeviceUtils.vibrate(context);
		((MainActivity)context).getViewController().hide(false);
  }

	private void openGenre(Genre item) {
	  // Saves the scroll position and search text so restoreState can bring the genre list back
	  // later.
	  DeezerStackItem stackItem = new DeezerStackItem(ResourceIds.StringRes.DeezerRadioGenre, null, item, view.getScrollPosition(), view.getSearchText());
    // The list is copied because the next loadChunk clears items itself.
    stackItem.setItems(new ArrayList<Object>(items));
		view.pushStackItem(stackItem);
		view.selectTabAndLoad(ResourceIds.StringRes.DeezerRadioStation);

    DeviceUtils.vibrate(context);
	}

	@Override
	protected boolean matchesFilter(Object item, String filter) {
    if (item instanceof Radio) return ((Radio) item).getTitle().toLowerCase().contains(filter);
    if (item instanceof Genre) return ((Genre) item).getTitle().toLowerCase().contains(filter);
    if (item instanceof DeezerArtist) return ((DeezerArtist) item).getName().toLowerCase().contains(filter);
    return true;
	}

	@Override
	protected boolean isFilterEnabled() {
    // Filtering is on for every tab except the artist tab.
    int selected = getDataSourceView().getTabBar().getSelected();
    return selected != ResourceIds.StringRes.DeezerRadioArtist;

	}

  /**
   * v must be a DeezerStackItem. Restoring lastTab and lastSearchText lets the next loadChunk
   * with the same tab and text return this list instead of reloading it.
   */
  protected void restoreState(TabItemSpec v, boolean toggled) {
    final DeezerStackItem s = (DeezerStackItem) v;
    // Replaced under the items lock so a running loader cannot add between the clear and the
    // addAll.
    synchronized (items) {
      items.clear();
      items.addAll(s.getItems());
    }
    lastTab = v.getId();
    lastSearchText = v.getSearchText();
  }
}
