/*
 * Supplies the rows of a radio browsing list: two favorites groups, root directory entries,
 * category and station results loaded over the network, and placeholder rows shown while loading.
 * loadChunk builds the visible rows from the selected tab, the search text and the navigation
 * stack; background loads (LoadThread, PageLoadTask callbacks) receive this adapter and work on
 * the shared results list, which sortResults orders and expandGroups flattens for display. getView
 * binds title, description, icon and action icon for each row, addItem handles the action button
 * (favorite edits) and removeItem handles a row tap (play, drill down, expand a group). lastTab
 * and lastSearchText decide whether loadChunk starts a new load; loadNextChunk resets them and
 * restoreState restores them together with results. navigateToGenres and navigateToCountries push
 * a snapshot of results onto the view's stack, and the fetch methods read the URL of the newest
 * stack entry.
 */
package com.melririx.ui.view.datasource.bralavio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.bralavio.model.DirectoryItem;
import com.android.bralavio.model.ShowOnDemandItem;
import com.android.bralavio.model.StationItem;
import com.android.vtuner.tasks.PageLoadTask;
import com.android.vtuner.tasks.PageLoadTask.Callback;
import com.android.vtuner.utils.StorageManager;
import com.android.vtuner.utils.VTunerLoader;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.layout.Stage;
import com.melririx.player.xml.parser.ParserElementLoader;
import com.melririx.player.discovery2.AbstractRemoteSession;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BralaVioSourceAdapter  extends GenericDataSourceAdapter {

    private static final Logger logger = LoggerFactory.getLogger(BralaVioSourceAdapter.class);

    /**
     * MIME values that isPlayableStation accepts; a station with any other value is shown
     * highlighted, gets no favorite action and refuses to play.
     */
    private static final List<String> formats = new ArrayList();

    /**
     * Icon titles that isCountryItem matches against.
     */
    private static final List<String> countries = new ArrayList();

    /**
     * At the first navigation level of the countries tab, an entry whose icon title is listed here
     * goes straight to the stations tab instead of the genres tab.
     */
    private static final List<String> broadcastTypes = new ArrayList();

    /**
     * Icon titles that sortResults moves to the top of a sorted result list.
     */
    private static final List<String> specialCategories = new ArrayList();

    private BralaVioUrlProvider urlProvider;

    /**
     * Header node for the linked data source's favorites, created on the first favorites load that
     * has a linked source. Besides holding rows, its being non-null is one of the conditions that
     * route favorite edits to the linked source in addItem and findFavorite.
     */
    private ItemNode primaryGroup;

    /**
     * Header node for the favorites of the source model itself; removeItem compares taps against
     * it and primaryGroup by identity.
     */
    private ItemNode secondaryGroup;

    BralaVioDataSourceView dataSourceView;

    /**
     * Shared between loadChunk, background loaders, restoreState and sortResults; loadChunk and
     * restoreState take its lock when clearing or reading it.
     */
    List<Object> results = new ArrayList();

    /**
     * lastTab and lastSearchText record which tab and search text results belongs to; loadChunk
     * starts a new load only when either differs from the current view state.
     */
    private int lastTab = -1;

    long lastUpdateTime;

    private String lastSearchText;

    /**
     * Incremented for each new load and captured by value into that load's StationsLoadCallback,
     * so each callback carries the generation it was started under.
     */
    long searchGeneration = 0;

    /**
     * Sentinel row shown while no login is in progress; getTitle recognises it by identity and
     * shows the init text.
     */
    private Object initItem = new Object();

    /**
     * Sentinel row shown while a load runs, both as a list row and as the single child of a
     * category that is being fetched; getTitle shows the search text for it.
     */
    Object searchItem = new Object();

    private SelectionManager selection;

    /**
     * Sentinel appended to the root items; bindIcon gives it the search icon and tapping it opens
     * the search header.
     */
    static Object useSearchMarker = new Object();

    static {
        // Fills the lookup lists once when the class is loaded; all lookups use List.contains, so
        // matches are exact and case sensitive.
        formats.add("MP3");
        formats.add("AAC");
        countries.add("Canada");
        countries.add("United States");
        broadcastTypes.add("Public");
        broadcastTypes.add("National");
        specialCategories.add("High Quality");
        specialCategories.add("All Stations");
        specialCategories.add("Highlighted Stations");
        specialCategories.add("Popular Stations");
        specialCategories.add("Largest Cities");
    }

    public BralaVioSourceAdapter(Context context, SelectionManager selection, BralaVioDataSourceView tunerView, BralaVioUrlProvider provider) {
        // The same view is passed to the superclass and kept as dataSourceView for the calls that
        // need its subtype methods.
        super(context, tunerView);
        this.selection = selection;
        this.dataSourceView = tunerView;
        this.urlProvider = provider;
    }

    @Override
    protected boolean matchesFilter(Object object, String search) {
        // Group headers are matched by the item they wrap, so a header survives filtering when its
        // own title matches.
        if (object instanceof ItemNode) {
            return matchesFilter(((ItemNode) object).getItem(), search);
        }
        if (object instanceof DirectoryItem) {
            // Text is lowercased but search is used as given, so search text containing uppercase
            // letters cannot match here.
            return ((DirectoryItem) object).getTitle().toLowerCase().contains(search);
        }
        if (object instanceof StationItem) {
            StationItem item = (StationItem) object;
            String description = item.getDescription();
            // A station matches on its name first; its description is only tested when the name
            // fails, and a null description then means no match.
            if (!item.getName().toLowerCase().contains(search)) {
                return description != null && description.toLowerCase().contains(search);
            }
            return true;
        }
        // Any other object, including the placeholder rows, always passes the filter so it stays
        // visible.
        return true;
    }

    @Override
    protected synchronized List loadChunk(int sequence) {
        // Everything is delivered as one chunk at sequence 0; any later sequence returns null so
        // paging stops.
        if (sequence > 0) {
            return null;
        }
        int selectedTab = getDataSourceView().getTabBar().getSelected();
        String filter = dataSourceView.getSearchText();
        List result = null;
        // The favorites tab is rebuilt from the data sources on every call and never touches
        // results or the reload markers.
        if (selectedTab == ResourceIds.StringRes.RadioFavorites) {
            result = new ArrayList<>();
            BralaVioDataSource bralavioSource = dataSourceView.getSourceModel().getLinkedDataSource();
            if (bralavioSource != null) {
                // With a linked source, the list is the primary group (and its children if
                // expanded) followed by the secondary group; without one the source model's sorted
                // favorites are listed flat.
                result = addPrimaryGroup(result, bralavioSource);
                result.addAll(getSecondaryItems());
            } else {
                result.addAll(AbstractRemoteSession.sortedItems(dataSourceView.getSourceModel()));
            }
        } else if (this.lastTab != selectedTab || !filter.equals(this.lastSearchText)) {
            if (!BralaVioDataSourceView.isLoginInProgress()) {
                // While no login is in progress only the init placeholder is returned, and the
                // markers stay untouched, so every call repeats this until a login is in progress.
                result = new ArrayList<>();
                result.add(this.initItem);
            } else {
                this.lastSearchText = filter;
                this.lastTab = selectedTab;
                // Cleared under its lock because a background loader may still be writing to the
                // same list.
                synchronized (this.results) {
                    this.results.clear();
                }
                this.searchGeneration++;
                final long currentGeneration = this.searchGeneration;
                final String search = filter;
                StationsLoadCallback callback = new StationsLoadCallback(this, currentGeneration, search);
                // At the root of the stations tab with no search text, the fixed root entries are
                // built locally without a network call, and results itself is returned rather than
                // a copy.
                if (getDataSourceView().getStackItems().size() == 0 && selectedTab == ResourceIds.StringRes.RadioStations && (search == null || search.length() == 0)) {
                    this.results.addAll(buildRootItems());
                    result = this.results;
                } else {
                    // Every other case loads on a background thread; the searching placeholder is
                    // put both into the returned list and into results until the callback fills
                    // it.
                    new LoadThread(this, selectedTab, search, callback).start();
                    result = new ArrayList<>();
                    result.add(this.searchItem);
                    this.results.add(this.searchItem);
                }
            }
        } else {
            synchronized (this.results) {
                // Unchanged tab and search: results is flattened again on each call so group
                // expansions made since the last load become visible.
                result = expandGroups(this.results);
            }
        }
        return result;
    }

    private List addPrimaryGroup(List result, BralaVioDataSource bralavioSource) {
        // In custom-speaker-only mode the primary group is left out and an empty list is returned
        // in place of the one passed in.
        if (updateSelectBar().isCustomSpeakerFunctionEnabled() && updateSelectBar().isCustomSpeakerFunctionOnly()) {
            result = new ArrayList<>();
        } else {
            // The label holds both group titles, separated by '#'.
            String favoritesText = dataSourceView.getSourceModel().getGlobalFavoritesLabelText();
            // The label must contain '#': with none, indexOf gives -1 and substring(0, -1) throws.
            // For "Global#Local" the primary title is "Global".
            DirectoryItem primaryItem = new DirectoryItem(favoritesText.substring(0, favoritesText.indexOf("#")), null, null);
            // The node is created once, initially expanded only when the favorite-stations flag is
            // off; later calls keep the node and its expansion state.
            if (this.primaryGroup == null) {
                this.primaryGroup = new ItemNode(primaryItem);
                this.primaryGroup.setExpanded(!updateSelectBar().isCustomSpeakerFavoriteStationsEnabled());
            }
            Collection<BralaVioFavoriteStation> favorites = AbstractRemoteSession.sortedItems(bralavioSource);
            // Children are cleared and refilled so the group always mirrors the linked source's
            // current sorted favorites.
            this.primaryGroup.getChildren().clear();
            this.primaryGroup.getChildren().addAll(favorites);
            result.add(this.primaryGroup);
            if (this.primaryGroup.isExpanded()) {
                // Flattening here places the favorites directly under the header row.
                result = expandGroups(result);
            }
        }
        return result;
    }

    private Stage updateSelectBar() {
        // Assumes the view's context is MainActivity; the returned stage's custom-speaker flags
        // drive which favorites group is expanded and edited.
        return ((MainActivity) dataSourceView.getContext()).getCurrentStage();
    }

    private List getSecondaryItems() {
        String favoritesText = dataSourceView.getSourceModel().getGlobalFavoritesLabelText();
        // Takes the text after the first '#'; for "Global#Local" this gives "Local", and a label
        // without '#' yields the whole label because indexOf + 1 is 0.
        DirectoryItem secondaryItem = new DirectoryItem(favoritesText.substring(favoritesText.indexOf("#") + 1), null, null);
        if (this.secondaryGroup == null) {
            this.secondaryGroup = new ItemNode(secondaryItem);
            // Initially expanded when the favorite-stations flag is on or custom-speaker-only mode
            // is active, the cases in which the primary group starts collapsed or is left out.
            this.secondaryGroup.setExpanded(updateSelectBar().isCustomSpeakerFavoriteStationsEnabled() || (updateSelectBar().isCustomSpeakerFunctionEnabled() && updateSelectBar().isCustomSpeakerFunctionOnly()));
        }
        Collection<BralaVioFavoriteStation> favorites = AbstractRemoteSession.sortedItems(dataSourceView.getSourceModel());
        this.secondaryGroup.getChildren().clear();
        this.secondaryGroup.getChildren().addAll(favorites);
        List result = new ArrayList();
        result.add(this.secondaryGroup);
        // Returns either the header alone or the header followed by its flattened children.
        return this.secondaryGroup.isExpanded() ? expandGroups(result) : result;
    }

    /**
     * Depth-first flattening: each object is kept and the children of expanded nodes follow it,
     * recursively. For [A(expanded: x, y), B(collapsed: z)] the result is [A, x, y, B].
     */
    private List expandGroups(List list) {
        List expanded = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            expanded.add(o);
            if ((o instanceof ItemNode)) {
                ItemNode node = (ItemNode) o;
                if (node.isExpanded()) {
                    expanded.addAll(expandGroups(node.getChildren()));
                }
            }
        }
        return expanded;
    }

    /**
     * The URL pair comes from the newest navigation stack entry, or from the URL provider at the
     * root; both the primary and backup URL are handed to PageLoadTask.
     */
    void fetchStreamList(String search, Callback callback) {
        StorageManager.getInstance().initialize(getContext());
        List<TabItemSpec> stackItems = getDataSourceView().getStackItems();
        String streamUrl = null;
        String streamBackupUrl = null;
        if (stackItems.size() > 0) {
            // Assumes every stack entry is a BralaVioSourceEntry; the last element is the level
            // the user is currently viewing.
            BralaVioSourceEntry currEntry = (BralaVioSourceEntry) stackItems.get(stackItems.size() - 1);
            streamUrl = currEntry.getItem().getUrl();
            streamBackupUrl = currEntry.getItem().getBackupUrl();
        } else {
            streamUrl = this.urlProvider.getStreamUrl();
            streamBackupUrl = this.urlProvider.getStreamBackupUrl();
        }
        new PageLoadTask(callback, "", false).execute(new String[]{streamUrl, streamBackupUrl});
    }

    void fetchCategoryList(String search, Callback callback) {
        StorageManager.getInstance().initialize(getContext());
        List<TabItemSpec> stackItems = getDataSourceView().getStackItems();
        String categoryUrl = null;
        String categoryBackupUrl = null;
        if (stackItems.size() > 0) {
            BralaVioSourceEntry currEntry = (BralaVioSourceEntry) stackItems.get(stackItems.size() - 1);
            categoryUrl = currEntry.getItem().getUrl();
            categoryBackupUrl = currEntry.getItem().getBackupUrl();
        } else {
            categoryUrl = this.urlProvider.getCategoryUrl();
            categoryBackupUrl = this.urlProvider.getCategoryBackupUrl();
        }
        // Unlike fetchStreamList, no request is sent when no category URL is available.
        if (categoryUrl != null) {
            new PageLoadTask(callback, "", false).execute(new String[]{categoryUrl, categoryBackupUrl});
        }
    }

    private List buildRootItems() {
        List newResults = new ArrayList();
        StorageManager mgr = StorageManager.getInstance();
        // StorageManager builds each URL twice, with false and true, giving the primary and backup
        // URL of every root entry.
        DirectoryItem nearMeItem = new DirectoryItem(getContext().getResources().getString(ResourceIds.StringRes.bralaVioNearMe), mgr.appendParameter(mgr.buildUrl(this.context, "asp/browsexml/localipus.asp?", false), "a"), mgr.appendParameter(mgr.buildUrl(this.context, "asp/browsexml/localipus.asp?", true), "a"));
        newResults.add(new ItemNode(nearMeItem));
        DirectoryItem mostPopularItem = new DirectoryItem(getContext().getResources().getString(ResourceIds.StringRes.bralaVioMostPopular), mgr.appendParameter(mgr.buildUrl(this.context, "asp/browsexml/buzz.asp?", false), "a"), mgr.appendParameter(mgr.buildUrl(this.context, "asp/browsexml/buzz.asp?", true), "a"));
        newResults.add(new ItemNode(mostPopularItem));
        // The recently played entry takes its URLs from the provider instead of a fixed path.
        DirectoryItem recentlyPlayedItem = new DirectoryItem(getContext().getResources().getString(ResourceIds.StringRes.bralaVioRecentlyPlayed), mgr.appendParameter(this.urlProvider.getRecentUrl(), "a"), mgr.appendParameter(this.urlProvider.getRecentBackupUrl(), "a"));
        newResults.add(new ItemNode(recentlyPlayedItem));
        // The search marker always comes last among the root rows.
        newResults.add(useSearchMarker);
        return newResults;
    }

    final void fetchSearchItems(String search, Callback callback) {
        StorageManager mgr = StorageManager.getInstance();
        Context context2 = getContext();
        mgr.initialize(context2);
        String categoryUrl = null;
        String categoryBackupUrl = null;
        List<TabItemSpec> stackItems = getDataSourceView().getStackItems();
        // URL choice: the newest stack entry if any; otherwise, with empty search text, the same
        // local listing that the root entry uses.
        if (stackItems.size() > 0) {
            BralaVioSourceEntry currEntry = (BralaVioSourceEntry) stackItems.get(stackItems.size() - 1);
            categoryUrl = currEntry.getItem().getUrl();
            categoryBackupUrl = currEntry.getItem().getBackupUrl();
        } else if (search == null || search.length() == 0) {
            categoryUrl = mgr.appendParameter(mgr.buildUrl(context2, "asp/browsexml/localipus.asp?", false), "a");
            categoryBackupUrl = mgr.appendParameter(mgr.buildUrl(context2, "asp/browsexml/localipus.asp?", true), "a");
        }
        if (categoryUrl != null) {
            new PageLoadTask(callback, "", false).execute(new String[]{categoryUrl, categoryBackupUrl});
            return;
        }
        // Reached only at the root with non-empty search text, where the text is sent to the
        // search loader instead of a page URL.
        VTunerLoader.getInstance().search(getContext(), callback, "", false, search);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // createEntryView may reuse convertView, so every binding step below must overwrite what
        // an earlier row left behind.
        MusicSourceEntry entry = createEntryView(convertView, parent, item, position);
        bindIcon(item, entry);
        String title = getTitle(item);
        String description = getDescription(item);
        entry.setTitleText(title);
        entry.setDescription(description);
        bindActionIcon(item, entry);
        return entry;
    }

    @Override
    protected void addItem(Object item) {
        boolean isGlobal = false;
        // Edits go to the linked source only when it exists, the favorite-stations flag is off and
        // the primary group has been built; otherwise they go to the source model.
        if (dataSourceView.getSourceModel().getLinkedDataSource() != null && !updateSelectBar().isCustomSpeakerFavoriteStationsEnabled() && this.primaryGroup != null) {
            isGlobal = true;
        }
        // Nothing happens for any row unless favorite editing is enabled.
        if (dataSourceView.getSourceModel().isAllowToEditFavoritesEnabled()) {
            if (item instanceof BralaVioStation) {
                BralaVioStation vtStation = (BralaVioStation) item;
                new AlertDialog.Builder(getContext()).setMessage(getContext().getString(ResourceIds.StringRes.CustomStationTitle))
                        .setPositiveButton(ResourceIds.StringRes.editStation, new SourceDeleteListener(this, vtStation))
                        .setNeutralButton(ResourceIds.StringRes.deleteStation, new SourceAddListener(this, vtStation))
                        .setNegativeButton(ResourceIds.StringRes.cancelStation, new NoOpClickListener(this))
                        .setIcon(android.R.drawable.ic_dialog_info).show();
            } else if (item instanceof BralaVioFavoriteStation) {
                BralaVioFavoriteStation fvStation = (BralaVioFavoriteStation) item;
                // Favorites with id text "-1" get no action, matching bindActionIcon which shows
                // no button for them.
                if (!"-1".equals(fvStation.getIdText())) {
                    // Unsortable favorites open the options menu; sortable ones are removed at
                    // once through updateFavorite.
                    if (!AbstractRemoteSession.isSortable(dataSourceView.getSourceModel())) {
                        showFavoriteMenu(isGlobal, fvStation);
                    } else {
                        updateFavorite(isGlobal, fvStation);
                        notifyDataSetChanged();
                        DeviceUtils.vibrate(this.context);
                    }
                }
            } else if (item instanceof StationItem) {
                StationItem stationItem = (StationItem) item;
                // For a playable station the button toggles: an existing favorite with the same id
                // is removed, otherwise a new favorite is created and its fields copied from the
                // station.
                if (isPlayableStation(stationItem)) {
                    BralaVioFavoriteStation favorite = findFavorite(stationItem);
                    if (favorite != null) {
                        updateFavorite(isGlobal, favorite);
                    } else {
                        BralaVioFavoriteStation station = null;
                        if (isGlobal) {
                            // The favorite is created against the same source it will be added to,
                            // chosen by isGlobal.
                            station = ParserElementLoader.createBralaVioFavoriteStation(dataSourceView.getSourceModel().getLinkedDataSource());
                        } else {
                            station = ParserElementLoader.createBralaVioFavoriteStation(dataSourceView.getSourceModel());
                        }
                        station.setMimeType(stationItem.getStationMime());
                        station.setIdText(stationItem.getStationId());
                        station.setTitle(stationItem.getName());
                        station.setCountry(stationItem.getLocation());
                        station.setGenre(stationItem.getDescription());
                        station.setUrl(stationItem.getStationUrl());
                        station.setArtwork(stationItem.getStationLogo());
                        if (isGlobal) {
                            dataSourceView.getSourceModel().getLinkedDataSource().addFavorite(station);
                        } else {
                            dataSourceView.getSourceModel().addFavorite(station);
                        }
                    }
                    notifyDataSetChanged();
                    DeviceUtils.vibrate(this.context);
                } else {
                    // Stations in an unsupported format only play the OK indicator.
                    DeviceUtils.playOkIndicator(this.context);
                }
            } else {
                DeviceUtils.playOkIndicator(this.context);
            }
        }
    }

    private void showFavoriteMenu(boolean isGlobal, BralaVioFavoriteStation fvStation) {
        // Offers delete, up and down in that order; the list position is the index the click
        // listener receives.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(dataSourceView.getContext().getResources().getString(ResourceIds.StringRes.favoriteOptions));
        List<String> options = new ArrayList<>();
        options.add(dataSourceView.getContext().getResources().getString(ResourceIds.StringRes.favoriteDelete));
        options.add(dataSourceView.getContext().getResources().getString(ResourceIds.StringRes.favoriteUp));
        options.add(dataSourceView.getContext().getResources().getString(ResourceIds.StringRes.favoriteDown));
        builder.setItems((CharSequence[]) options.toArray(new CharSequence[options.size()]), new MoveItemClickListener(this, isGlobal, fvStation));
        builder.create().show();
    }

    /**
     * Removes the favorite from the linked source or the source model, chosen by isGlobal.
     */
    void updateFavorite(boolean isGlobal, BralaVioFavoriteStation fvStation) {
        if (isGlobal) {
            dataSourceView.getSourceModel().getLinkedDataSource().removeFavorite(fvStation);
        } else {
            dataSourceView.getSourceModel().removeFavorite(fvStation);
        }
    }

    @Override
    protected void removeItem(Object item) {
        int selectedTab = getDataSourceView().getTabBar().getSelected();
        // The search marker first leaves any drill-down level, returning to the stations tab and
        // reloading, then opens the search header.
        if (item == useSearchMarker) {
            if (getDataSourceView().getStackItems().size() > 0) {
                dataSourceView.clearStack();
                dataSourceView.getTabBar().setSelected(ResourceIds.StringRes.RadioStations);
                dataSourceView.updateListView(true);
            }
            dataSourceView.getHeader().showSearch();
        } else if (item instanceof BralaVioFavoriteStation) {
            if (!"-1".equals(((BralaVioFavoriteStation) item).getIdText())) {
                // Favorites other than id "-1" are played through the selection.
                enqueueItem(item);
            }
        } else if (item instanceof StationItem) {
            playStation((StationItem) item);
        } else if (item instanceof ItemNode) {
            ItemNode node = (ItemNode) item;
            // The two group headers act like a radio choice: opening one collapses the other and
            // stores the choice in the stage flag. secondaryGroup is not null here, because every
            // favorites load that builds the primary group builds the secondary group right after.
            if (node == this.primaryGroup) {
                this.primaryGroup.setExpanded(true);
                this.secondaryGroup.setExpanded(false);
                updateSelectBar().setCustomSpeakerFavoriteStationsEnabled(false);
                notifyDataSetChanged();
                // An empty group switches the player listener: enabled when the primary group is
                // empty, disabled when the secondary group is empty.
                if (this.primaryGroup.getChildren().size() == 0) {
                    ((MainActivity) dataSourceView.getContext()).getPlayerListener().setEnabled(true);
                }
            } else if (node == this.secondaryGroup) {
                this.secondaryGroup.setExpanded(true);
                if (this.primaryGroup != null) {
                    this.primaryGroup.setExpanded(false);
                }
                updateSelectBar().setCustomSpeakerFavoriteStationsEnabled(true);
                notifyDataSetChanged();
                if (this.secondaryGroup.getChildren().size() == 0) {
                    ((MainActivity) dataSourceView.getContext()).getPlayerListener().setEnabled(false);
                }
            } else if (isInternetOnly(node.getItem()) || (selectedTab != ResourceIds.StringRes.RadioStations && getDataSourceView().getStackItems().size() > 0)) {
                removeItem(node.getItem());
            } else {
                toggleExpanded(node);
            }
        } else if (item instanceof DirectoryItem) {
            DirectoryItem dirItem = (DirectoryItem) item;
            // Plain directories drill down only on the countries and genres tabs; on any other tab
            // the tap just plays the OK indicator.
            if (selectedTab == ResourceIds.StringRes.RadioCountries) {
                navigateToCountries(dirItem);
            } else if (selectedTab == ResourceIds.StringRes.RadioGenres) {
                navigateToGenres(dirItem);
            } else {
                DeviceUtils.playOkIndicator(getContext());
            }
        } else {
            DeviceUtils.playOkIndicator(getContext());
        }
    }

    private void enqueueItem(Object item) {
        // The selection is replaced by this single item; only a successful playback vibrates and
        // hides the view.
        this.selection.clear();
        this.selection.add(item);
        if (this.selection.playSelection(dataSourceView.getLocation(), dataSourceView.getStage(), dataSourceView.getExclusiveForDevice(), dataSourceView.getExistingPlayback())) {
            DeviceUtils.vibrate(this.context);
            ((MainActivity) this.context).getViewController().hide(false);
        }
    }

    private void navigateToGenres(DirectoryItem item) {
        // The stack entry stores a copy of the current results with scroll position and search
        // text, so restoreState can bring this level back.
        BralaVioSourceEntry currEntry = new BralaVioSourceEntry(ResourceIds.StringRes.RadioGenres, null, null, dataSourceView.getScrollPosition(), dataSourceView.getSearchText());
        currEntry.setItem(item);
        currEntry.setChildren(new ArrayList(this.results));
        dataSourceView.pushStackItem(currEntry);
        // Picking a genre at the root moves on to the countries tab; from any deeper level the
        // next step is the stations list.
        if (dataSourceView.getStackItems().size() == 1) {
            dataSourceView.selectTabAndLoad(ResourceIds.StringRes.RadioCountries);
        } else {
            dataSourceView.selectTabAndLoad(ResourceIds.StringRes.RadioStations);
        }
        DeviceUtils.vibrate(this.context);
    }

    private void navigateToCountries(DirectoryItem item) {
        BralaVioSourceEntry currEntry = new BralaVioSourceEntry(ResourceIds.StringRes.RadioCountries, null, null, dataSourceView.getScrollPosition(), dataSourceView.getSearchText());
        currEntry.setItem(item);
        currEntry.setChildren(new ArrayList(this.results));
        dataSourceView.pushStackItem(currEntry);
        if (dataSourceView.getStackItems().size() == 1) {
            // At the first level, an entry whose icon title is a broadcast type such as "Public"
            // goes straight to stations, any other entry goes to genres; deeper levels always go
            // to stations.
            if (broadcastTypes.contains(item.getIconTitle())) {
                dataSourceView.selectTabAndLoad(ResourceIds.StringRes.RadioStations);
            } else {
                dataSourceView.selectTabAndLoad(ResourceIds.StringRes.RadioGenres);
            }
        } else {
            dataSourceView.selectTabAndLoad(ResourceIds.StringRes.RadioStations);
        }
        DeviceUtils.vibrate(this.context);
    }

    private void toggleExpanded(ItemNode node) {
        // Only the first expansion of an empty node fetches; a node that already has children,
        // including the placeholder, expands without a new request.
        node.setExpanded(!node.isExpanded());
        if (node.isExpanded() && node.getChildren().size() == 0) {
            // Show the searching placeholder until the category has loaded.
            node.getChildren().add(this.searchItem);
            StorageManager.getInstance().initialize(getContext());
            // The category is fetched from the node's primary and backup URL, and the callback is
            // given the node whose children it fills.
            new PageLoadTask(new CategoryLoadCallback(this, node), "", false).execute(new String[]{node.getItem().getUrl(), node.getItem().getBackupUrl()});
        }
        notifyDataSetChanged();
        DeviceUtils.vibrate(getContext());
    }

    boolean isCountryItem(DirectoryItem item) {
        // Exact comparison on the icon title, not the displayed title.
        return countries.contains(item.getIconTitle());
    }

    private boolean isInternetOnly(DirectoryItem item) {
        return "Internet Only".equals(item.getIconTitle());
    }

    private void bindActionIcon(Object item, MusicSourceEntry entry) {
        // Reset first because entry views are reused between rows.
        entry.setHighlighted(false);
        // Every case where addItem takes no editing action gets -1; favorite_add marks a station
        // not yet in favorites, favorite_button one that a tap would remove, submenu_button one
        // that opens a menu.
        if (item instanceof BralaVioStation) {
            if (!dataSourceView.getSourceModel().isAllowToEditFavoritesEnabled()) {
                entry.setAction1Image(-1);
            } else {
                entry.setAction1Image(ResourceIds.DrawableRes.submenu_button);
            }
        } else if (item instanceof BralaVioFavoriteStation) {
            BralaVioFavoriteStation fvStation = (BralaVioFavoriteStation) item;
            if (!dataSourceView.getSourceModel().isAllowToEditFavoritesEnabled()) {
                entry.setAction1Image(-1);
            } else if ("-1".equals(fvStation.getIdText())) {
                entry.setAction1Image(-1);
            } else if (!AbstractRemoteSession.isSortable(dataSourceView.getSourceModel())) {
                entry.setAction1Image(ResourceIds.DrawableRes.submenu_button);
            } else {
                entry.setAction1Image(ResourceIds.DrawableRes.favorite_button);
            }
        } else if (item instanceof StationItem) {
            StationItem stationItem = (StationItem) item;
            if (isPlayableStation(stationItem)) {
                if (!dataSourceView.getSourceModel().isAllowToEditFavoritesEnabled()) {
                    entry.setAction1Image(-1);
                } else if (findFavorite(stationItem) != null) {
                    entry.setAction1Image(ResourceIds.DrawableRes.favorite_button);
                } else {
                    entry.setAction1Image(ResourceIds.DrawableRes.favorite_add);
                }
            } else {
                // Unsupported stations are highlighted and get no action.
                entry.setHighlighted(true);
                entry.setAction1Image(-1);
            }
        } else if (item instanceof ItemNode) {
            ItemNode node = (ItemNode) item;
            // Inside a drill-down level a node shows the action of the item it wraps; at the root
            // only internet-only nodes show the drill-down image.
            if (getDataSourceView().getStackItems().size() > 0) {
                bindActionIcon(node.getItem(), entry);
            } else if (isInternetOnly(node.getItem())) {
                entry.setAction1Image(ResourceIds.DrawableRes.into1);
            } else {
                entry.setAction1Image(-1);
            }
        } else if (item instanceof DirectoryItem) {
            int selectedTab = getDataSourceView().getTabBar().getSelected();
            // The drill-down image marks the tabs on which tapping a directory navigates, as
            // removeItem does.
            if (selectedTab == ResourceIds.StringRes.RadioCountries) {
                entry.setAction1Image(ResourceIds.DrawableRes.into1);
            }
            if (selectedTab == ResourceIds.StringRes.RadioGenres) {
                entry.setAction1Image(ResourceIds.DrawableRes.into1);
            }
            if (selectedTab == ResourceIds.StringRes.RadioStations) {
                entry.setAction1Image(-1);
            }
        } else {
            entry.setAction1Image(-1);
        }
    }

    private String getTitle(Object item) {
        // Identity checks for the three sentinel rows come before the type checks; nodes show
        // their wrapped item's title and any unknown object shows "no title".
        return item == this.searchItem ? getContext().getResources().getString(ResourceIds.StringRes.searchBralaVio) : item == this.initItem ? getContext().getResources().getString(ResourceIds.StringRes.initBralaVio) : item == useSearchMarker ? getContext().getResources().getString(ResourceIds.StringRes.bralaVioUseSearch) : item instanceof BralaVioFavoriteStation ? ((BralaVioFavoriteStation) item).getTitle() : item instanceof StationItem ? ((StationItem) item).getName() : item instanceof ShowOnDemandItem ? ((ShowOnDemandItem) item).getName() : item instanceof ItemNode ? getTitle(((ItemNode) item).getItem()) : item instanceof DirectoryItem ? ((DirectoryItem) item).getTitle() : "no title";
    }

    private String getDescription(Object item) {
        String description = null;
        if (item instanceof BralaVioFavoriteStation) {
            BralaVioFavoriteStation fvStation = (BralaVioFavoriteStation) item;
            // Favorites carry no bitrate, so their description never has the bracket prefix.
            description = buildDescription(fvStation.getMimeType(), fvStation.getCountry(), fvStation.getGenre(), null);
        } else if (item instanceof StationItem) {
            StationItem stationItem = (StationItem) item;
            String loc = stationItem.getLocation();
            String desc = stationItem.getDescription();
            description = buildDescription(stationItem.getStationMime(), loc, desc, stationItem.getBandWidth());
            // When the selection has a state, the MIME type is prefixed: "MP3" and "Toronto |
            // Jazz" become "MP3 | Toronto | Jazz".
            if (dataSourceView.getSelection().getState() != null) {
                description = String.valueOf(stationItem.getStationMime()) + " | " + description;
            }
        }
        return description;
    }

    private String buildDescription(String icy, String loc, String desc, String bandWidth) {
        String description = "";
        // Builds bitrate, location and description in that order. With bitrate shown, "128",
        // "Toronto" and "Jazz" give "[128] Toronto | Jazz" in narrow mode and a line break instead
        // of " | " in wide mode; a null location with "Jazz" gives " | Jazz".
        if (bandWidth != null && dataSourceView.getSourceModel().isShowBitrateEnabled()) {
            description = String.valueOf("") + "[" + bandWidth + "] ";
        }
        if (loc != null) {
            description = String.valueOf(description) + loc;
        }
        // An empty description adds nothing, not even the separator.
        if (desc != null && desc.length() > 0) {
            if (this.wide) {
                description = String.valueOf(description) + "\n";
            } else {
                description = String.valueOf(description) + " | ";
            }
            description = String.valueOf(description) + desc;
        }
        return description;
    }

    private void bindIcon(Object item, MusicSourceEntry entry) {
        ImageView icon = (ImageView) entry.findViewById(ResourceIds.Id.source_entry_icon);
        if (item == useSearchMarker) {
            icon.setImageResource(ResourceIds.DrawableRes.search_icon);
        } else if (item instanceof BralaVioFavoriteStation) {
            BralaVioFavoriteStation fvStation = (BralaVioFavoriteStation) item;
            if ("-1".equals(fvStation.getIdText())) {
                icon.setImageDrawable(null);
            } else {
                String url = fvStation.getArtwork();
                if (url == null || url.length() <= 0) {
                    icon.setImageResource(ResourceIds.DrawableRes.item_radio);
                } else {
                    loadArtwork(entry, url, item);
                }
            }
        } else if (item instanceof StationItem) {
            StationItem stationItem = (StationItem) item;
            if (isPlayableStation(stationItem)) {
                String logoUrl = stationItem.getStationLogo();
                if (logoUrl == null || logoUrl.length() <= 0) {
                    icon.setImageResource(ResourceIds.DrawableRes.item_radio);
                } else {
                    loadArtwork(entry, logoUrl, item);
                }
            } else {
                icon.setImageDrawable(null);
            }
        } else if (item instanceof ShowOnDemandItem) {
            String logoUrl = ((ShowOnDemandItem) item).getLogo();
            if (logoUrl == null || logoUrl.length() <= 0) {
                icon.setImageDrawable(null);
            } else {
                loadArtwork(entry, logoUrl, item);
            }
        } else if (item instanceof ItemNode) {
            // The wrapped item is bound first, then its icon is replaced by the expanded or
            // collapsed image, or cleared for internet-only nodes.
            ItemNode node = (ItemNode) item;
            bindIcon(node.getItem(), entry);
            if (isInternetOnly(node.getItem())) {
                icon.setImageDrawable(null);
            } else if (node.isExpanded()) {
                icon.setImageResource(ResourceIds.DrawableRes.expanded);
            } else {
                icon.setImageResource(ResourceIds.DrawableRes.into2);
            }
        } else if (item instanceof DirectoryItem) {
            DirectoryItem dirItem = (DirectoryItem) item;
            // Marks the entry as showing this directory, which loadArtwork compares against when a
            // later row reuses the entry.
            entry.setArtworkRepresents(dirItem);
            int selectedTab = getDataSourceView().getTabBar().getSelected();
            if (selectedTab == ResourceIds.StringRes.RadioCountries) {
                icon.setImageDrawable(null);
            }
            if (selectedTab == ResourceIds.StringRes.RadioGenres) {
                // loadGenreArtwork reports true whenever it starts a load, so the folder image
                // appears only for a null icon title.
                if (!loadGenreArtwork(dirItem.getIconTitle(), icon)) {
                    icon.setImageResource(ResourceIds.DrawableRes.folder);
                }
            }
            if (selectedTab == ResourceIds.StringRes.RadioStations) {
                icon.setImageResource(ResourceIds.DrawableRes.into2);
                // Alpha is reset because a reused view may have been bound with another value.
                icon.setAlpha(1.0f);
            }
        } else {
            icon.setImageDrawable(null);
        }
    }

    private boolean loadGenreArtwork(String title, ImageView icon) {
        boolean artworkLoaded = false;
        if (title != null) {
            artworkLoaded = true;
            // "Classic Rock" becomes "genre_classic_rock.jpg": lowercased, spaces replaced by
            // underscores.
            String filename = ("genre_" + title.toLowerCase() + ".jpg").replace(" ", "_");
            new ArtworkLoadThread(this, filename, icon).start();
        }
        // True means a load was started, not that the artwork exists.
        return artworkLoaded;
    }

    boolean isPlayableStation(StationItem station) {
        // Exact, case-sensitive match, so "mp3" would not count as playable.
        return formats.contains(station.getStationMime());
    }

    private void loadArtwork(MusicSourceEntry entry, String url, Object object) {
        // Rebinding the same object to an entry starts no second fetch; identity, not equality, is
        // compared.
        if (entry.getArtworkRepresents() != object) {
            entry.resetArtwork();
            entry.setArtworkRepresents(object);
            // The entry's counter at request time goes to the runnable together with the entry and
            // URL.
            long counter = entry.getCounter();
            ArtworkFetchRunnable fetchRunnable = new ArtworkFetchRunnable(this, counter, entry, url);
            // Runs on a new thread when isLoadable reports true, otherwise the runnable is posted
            // to the UI thread.
            if (isLoadable()) {
                new Thread(fetchRunnable).start();
            } else {
                postOnUi(fetchRunnable);
            }
        }
    }

    public static Bitmap decodeArtwork(String url, Context context) {
        Bitmap bitmap = null;
        // Anything without the "$ASSETS$/" prefix, including a null URL, is passed to
        // downloadBitmap.
        if (url == null || !url.startsWith("$ASSETS$/")) {
            return downloadBitmap(url);
        }
        // The prefix is stripped to get the asset path: "$ASSETS$/logos/a.png" opens
        // "logos/a.png"; the stream is closed by try-with-resources.
        try (InputStream in = context.getAssets().open(url.substring("$ASSETS$/".length()))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing or unreadable asset is logged and null is returned.
            Log.e("com.melririx.player.ui", "Error loading custom radio station artwork from assets '" + url + "': " + e.getMessage());
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Blocking network download on the calling thread; any exception is logged and null returned,
     * and BitmapFactory also yields null for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        // Initialize a new HttpGet request
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            // Execute the GET call and obtain the response
            HttpResponse getResponse = httpClient.execute(httpGet);
            HttpEntity getResponseEntity = getResponse.getEntity();
            // Load the response stream into a local Bitmap instance
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(getResponseEntity);
            bitmap = BitmapFactory.decodeStream(bufHttpEntity.getContent());
        } catch (Exception e) {
            Log.e("com.melririx.player.ui", "Error loading bitmap from '" + url + "': " + e.getMessage(), e);
        } finally {
            // Each call creates its own client and shuts its connection manager down whatever the
            // outcome.
            httpClient.getConnectionManager().shutdown();
        }
        return bitmap;
    }

    private void playStation(StationItem stationItem) {
        // Supported stations play as a single-item selection, as in enqueueItem; others get a
        // dialog naming their MIME type and the OK indicator.
        if (isPlayableStation(stationItem)) {
            this.selection.clear();
            this.selection.add(stationItem);
            if (this.selection.playSelection(dataSourceView.getLocation(), dataSourceView.getStage(), dataSourceView.getExclusiveForDevice(), dataSourceView.getExistingPlayback())) {
                DeviceUtils.vibrate(this.context);
                ((MainActivity) this.context).getViewController().hide(false);
            }
        } else {
            new AlertDialog.Builder(getContext()).setMessage(String.format(getContext().getString(ResourceIds.StringRes.invalidStreamFormat), new Object[]{stationItem.getStationMime()})).setPositiveButton(ResourceIds.StringRes.ok, null).show();
            DeviceUtils.playOkIndicator(this.context);
        }
    }

    @Override
    protected int getChunkSize() {
        return -1;
    }

    @Override
    protected boolean isFilterEnabled() {
        // Filtering is off only at the root of the stations tab, where the fixed root entries are
        // shown.
        return getDataSourceView().getTabBar().getSelected() != ResourceIds.StringRes.RadioStations || getDataSourceView().getStackItems().size() != 0;
    }

    final void sortResults() {
        // A TreeMap orders entries by key; the running index i appended to each key keeps equal
        // names and locations from overwriting each other.
        Map sorted = new TreeMap();
        int i = 0;
        for (Object object : this.results) {
            i++;
            if (object instanceof StationItem) {
                StationItem station = (StationItem) object;
                // Stations are keyed by lowercased name followed by location and index.
                sorted.put(new StringBuilder(String.valueOf(station.getName().toLowerCase())).append(station.getLocation()).append(i).toString(), station);
            } else if (object instanceof DirectoryItem) {
                DirectoryItem directoryItem = (DirectoryItem) object;
                int selectedTab = getDataSourceView().getTabBar().getSelected();
                // On the countries and stations tabs directories are wrapped in nodes so they can
                // expand; on other tabs they stay plain items that drill down.
                if (selectedTab == ResourceIds.StringRes.RadioCountries || selectedTab == ResourceIds.StringRes.RadioStations) {
                    ItemNode node = new ItemNode(directoryItem);
                    String title = directoryItem.getTitle();
                    // A leading space sorts these entries to the top.
                    if (isInternetOnly(directoryItem) || isSpecialCategory(directoryItem)) {
                        title = " " + title;
                    }
                    sorted.put(new StringBuilder(String.valueOf(title.toLowerCase())).append(i).toString(), node);
                } else {
                    String title = directoryItem.getTitle();
                    if (isSpecialCategory(directoryItem)) {
                        title = " " + title;
                    }
                    sorted.put(new StringBuilder(String.valueOf(title.toLowerCase())).append(i).toString(), directoryItem);
                }
            } else {
                // Any other object, such as the placeholder rows, is logged and dropped, since
                // only the map values are put back.
                logger.warn("Unhandled result type: " + object.getClass());
            }
        }
        this.results.clear();
        this.results.addAll(sorted.values());
    }

    private boolean isSpecialCategory(DirectoryItem item) {
        return specialCategories.contains(item.getIconTitle());
    }

    protected void loadNextChunk() {
        // Clearing results and resetting both markers makes the next loadChunk start a fresh load.
        this.results.clear();
        this.lastSearchText = null;
        this.lastTab = -1;
    }

    public List getItems() {
        // Returns the live shared list, not a copy.
        return this.results;
    }

    protected void restoreState(TabItemSpec item, boolean locator) {
        BralaVioSourceEntry entry = (BralaVioSourceEntry) item;
        synchronized (this.results) {
            this.results.clear();
            // The results are restored from the stack entry's snapshot, and the markers are set to
            // that entry's tab and search text, so the next loadChunk shows the restored rows
            // instead of reloading.
            this.results.addAll(entry.getChildren());
        }
        this.lastTab = item.getId();
        this.lastSearchText = item.getSearchText();
    }

    private BralaVioFavoriteStation findFavorite(StationItem stationItem) {
        BralaVioDataSource bralavioSource = dataSourceView.getSourceModel();
        // Uses the same condition as addItem to decide between the linked source and the source
        // model, so lookups and edits use the same favorites list.
        if (bralavioSource.getLinkedDataSource() != null && !updateSelectBar().isCustomSpeakerFavoriteStationsEnabled() && this.primaryGroup != null) {
            bralavioSource = bralavioSource.getLinkedDataSource();
        }
        Iterator iterator = bralavioSource.getFavorites().iterator();
        while (iterator.hasNext()) {
            BralaVioFavoriteStation station = (BralaVioFavoriteStation) iterator.next();
            // Linear search by station id; the first favorite with equal id text is returned, null
            // when none matches.
            if (stationItem.getStationId().equals(station.getIdText())) {
                return station;
            }
        }
        return null;
    }
}
