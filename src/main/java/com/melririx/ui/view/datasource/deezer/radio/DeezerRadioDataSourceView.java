/*
 * Deezer Radio source view: chooses the initial tab and the placeholder hint views from the
 * session's online and authentication state, plus the inherited loggedIn flag. It keeps a
 * navigation stack shared by every instance and turns radio, artist and flow items into Radio
 * playlist entries. The DeezerRadioDataSource adapter is created through createAdapter; getEntry,
 * onStackItemRestored and createStackItem all rely on it.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import static com.melririx.player.ui.resources.ResourceIds.DrawableRes.item_deezer;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerNoFavoritesText;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerNotYetAvailable;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerRadioArtist;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerRadioFavorites;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerRadioGenre;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerRadioHelp;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerRadioSelectGenre;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.DeezerRadioStation;
import static com.melririx.player.ui.resources.ResourceIds.StringRes.deezer_cannot_be_reached;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.Radio;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource.deezer.AbstractDeezerDataSourceView;
import com.melririx.ui.view.datasource.deezer.DeezerStackItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeezerRadioDataSourceView extends AbstractDeezerDataSourceView {

    private static final Logger logger = LoggerFactory.getLogger(DeezerRadioDataSourceView.class);
    /**
     * Static, so the stack is shared by every instance and survives when a view is recreated;
     * checkLoginStatus clears it.
     */
    private static List<TabItemSpec> stackItems = new ArrayList<>();
    private DeezerRadioDataSource radioAdapter;
    private StreamingDataSource sourceModel;

    public DeezerRadioDataSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void checkLoginStatus() {
        if (stackItems != null) {
            stackItems.clear();
        }
    }

    @Override
    protected GenericDataSourceAdapter createAdapter(SelectionManager selectionManager) {
        radioAdapter = new DeezerRadioDataSource(getContext(), selectionManager, this, session);
        return radioAdapter;
    }

    @Override
    public AbstractPlaylistEntry getEntry(Object item) {
        // Stays null for an item that matches none of the cases below, so the caller gets no
        // entry.
        Radio result = null;

        // add "flow" item?
        if (item == radioAdapter.loadNextChunk()) {
            result = ModelBinders.createRadio(null);
            result.setTitle("Deezer FLOW");
            result.setIdText("FLOW");

            // add radio item?
        } else if (item instanceof Radio) {

            Radio flowItem = (Radio) item;
            result = ModelBinders.createRadio(null);
            result.setCover(flowItem.getCover());
            result.setTitle(flowItem.getTitle());
            result.setIdText(flowItem.getIdText());

            // add artist item?
        } else if (item instanceof DeezerArtist) {

            DeezerArtist deezerArtist = (DeezerArtist) item;
            result = ModelBinders.createRadio(null);
            result.setCover(deezerArtist.getPicture());
            result.setTitle(deezerArtist.getName());
            result.setIdText(deezerArtist.getIdentifier());
            // For artist items the identifier fills both the id text and the artist id, which
            // marks the radio as artist-based.
            result.setArtistId(deezerArtist.getIdentifier());
        }

        return result;
    }

    @Override
    protected View createView(int tabId) {

        // Offline always gives the unreachable hint. When online and the tab is Help, or the
        // session is authenticated, or loggedIn is set, Favorites and Station show their own hints
        // and other tabs use the inherited view. In every other case the not-yet-available hint is
        // shown.
        return !session.isOnline() ? createHintView(deezer_cannot_be_reached) : (tabId == DeezerRadioHelp ||
                session.isAuthenticated() || loggedIn) ? (tabId == DeezerRadioFavorites ? createHintView
                (DeezerNoFavoritesText) : (tabId == DeezerRadioStation ? createHintView(DeezerRadioSelectGenre) :
                super.createView(tabId))) : createHintView(DeezerNotYetAvailable);
    }

    @Override
    public List<TabItemSpec> getStackItems() {
        return stackItems;
    }

    @Override
    public int[] getTabItemResourceIds() {
        return new int[]{DeezerRadioFavorites, DeezerRadioGenre, DeezerRadioStation, DeezerRadioArtist, DeezerRadioHelp};
    }

    @Override
    public void setTabBar(TabBar tabBar) {
        // The bar is hidden before the superclass stores it, so an offline view never shows tabs.
        if (!session.isOnline())
            tabBar.setVisibility(View.GONE);

        super.setTabBar(tabBar);
    }

    @Override
    public int getInitiallySelectedTab() {

        // do we have network connection?
        if (!session.isOnline()) {
            // Reset the stack so that Help is its only entry.
            DeezerStackItem helpItem = new DeezerStackItem(DeezerRadioHelp, null, null, 0, null);
            clearStack();
            pushStackItem(helpItem);

            return DeezerRadioHelp;

            // logged in?
        } else {
            // Applies to both online branches below.
            enabled = false;

            if (!session.isAuthenticated()) {

                DeezerStackItem helpItem = new DeezerStackItem(DeezerRadioHelp, null, null, 0, null);
                clearStack();
                pushStackItem(helpItem);

                return DeezerRadioHelp;
            } else {
                // Authenticated users start on Favorites only when some exist; otherwise they
                // start on Genre.
                return session.hasRadioFavorites() ? DeezerRadioFavorites : DeezerRadioGenre;
            }
        }
    }

    @Override
    public void setMelririxModelPart(OperationAwareModel model) {
        // Only the first model is kept; later calls still reach the superclass but do not replace
        // sourceModel. The cast fails for a model that is not a StreamingDataSource.
        if (sourceModel == null)
            sourceModel = (StreamingDataSource) model;

        super.setMelririxModelPart(model);
    }

    @Override
    protected boolean isTabLoaded(int id) {
        // Network items are loaded only when online and either authenticated or loggedIn.
        boolean loadNetworkItems = session.isOnline() && (session.isAuthenticated() || loggedIn);

        // True means no load is needed. That holds when nothing can be fetched, for Station with
        // an empty stack, for Favorites without authentication, and always for Help.
        return (!loadNetworkItems) || (DeezerRadioStation == id && getStackItems().size() == 0) || (DeezerRadioFavorites ==
                id && !session
                .isAuthenticated()) ||
                (DeezerRadioHelp == id);
    }

    @Override
    protected void loadContent() {
        getHeader().initialize("Deezer Radio", item_deezer);
    }

    @Override
    public boolean onTabSelected(int id) {
        if (id != DeezerRadioHelp)
            while (popStackView(false)) ;

        return super.onTabSelected(id);
    }

    @Override
    public StreamingDataSource getSourceModel() {
        return sourceModel;
    }

    @Override
    public void onStackItemRestored(TabItemSpec spec, boolean restoreView) {
        // The adapter is restored first because it may still be null if createAdapter has not yet
        // run.
        if (radioAdapter != null)
            radioAdapter.restoreState(spec, restoreView);

        super.onStackItemRestored(spec, restoreView);
    }

    @Override
    public TabItemSpec createStackItem() {
        // Snapshots the selected tab, scroll position and search text so that the current list can
        // be rebuilt later.
        DeezerStackItem stackItem = new DeezerStackItem(getTabBar().getSelected(), null, null, getScrollPosition(),
                getSearchText());

        if (radioAdapter != null)
            stackItem.setItems(new ArrayList(radioAdapter.getItems()));

        return stackItem;
    }
}
