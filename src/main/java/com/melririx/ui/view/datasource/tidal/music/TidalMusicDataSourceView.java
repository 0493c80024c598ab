/*
 * Tidal music browser view. It supplies the adapter, tab ids, empty-state screens and stack items
 * that its base class drives, and adjusts them to the session's online and login state. A static
 * list of stack items records navigation and is cleared by startAuthCheck. ItemResolveThread and
 * createView read that list for context or to detect the top level. The view also owns the
 * genre/mood switch: setGenreOrMoodSwitchVisible updates the switch and posts
 * SelectBarAnimRunnable. showLoginDialog refreshes the adapter after a tab change.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.tidal.FeaturedType;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource.tidal.AbstractTidalDataSourceView;
import com.melririx.ui.view.datasource.tidal.TidalItemListDataSource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TidalMusicDataSourceView extends AbstractTidalDataSourceView {

    private static final Logger logger = LoggerFactory.getLogger(TidalMusicDataSourceView.class);

    /**
     * Static, so every instance and every adapter shares one navigation stack; an empty list means
     * the top level.
     */
    private static List<TabItemSpec> stackItems = new ArrayList<TabItemSpec>();
    private TidalDataSource sourceModel;
    private TidalMusicListAdapter musicAdapter;
    /**
     * Set by TidalGenreSwitch on its first draw and null before that, yet
     * setGenreOrMoodSwitchVisible uses it for any non-null mode.
     */
    TidalGenreSwitch genreSwitch;
    /**
     * The last requested mode, where null means the switch is hidden. It starts null, so the first
     * non-null request animates.
     */
    private TidalGenreSwitch.SwitchMode genreOrMode = null;
    /**
     * When true, createView skips every empty-state screen. onTabSelected and handleBack reset it.
     */
    private boolean forceShowHelp =  false;

    public TidalMusicDataSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void startAuthCheck()
    {
        if (stackItems != null) stackItems.clear();
    }
    @Override
    protected GenericDataSourceAdapter createAdapter(SelectionManager selectionManager)
    {
        musicAdapter = new TidalMusicListAdapter(getContext(), selectionManager, this, session);
        return musicAdapter;
    }
    @Override
    public AbstractPlaylistEntry getEntry(Object model)
    {
        // Only the id, cover, title, album and artist names are copied into a fresh track; other
        // model types return null.
        TidalTrack playlistEntry = null;
        if (model instanceof TidalTrack)
        {
            TidalTrack trackModelPart = (TidalTrack) model;
            playlistEntry = ChartBinder.createTrack(null);
            playlistEntry.setIdText(trackModelPart.getIdText());
            playlistEntry.setCover(trackModelPart.getCover());
            playlistEntry.setTitle(trackModelPart.getTitle());
            playlistEntry.setAlbumName(trackModelPart.getAlbumName());
            playlistEntry.setArtistName(trackModelPart.getArtistName());
        }
        return playlistEntry;
    }
    @Override
    public List<TabItemSpec> getStackItems()
    {
        return stackItems;
    }
    @Override
    public int[] getTabItemResourceIds()
    {
        // The fifth slot becomes editorial when logged in, but being offline forces it back to
        // help even for an authenticated session.
        int[] tabIds = new int[]{ResourceIds.StringRes.TidalPlaylists, ResourceIds.StringRes.TidalArtists, ResourceIds.StringRes.TidalAlbums, ResourceIds.StringRes.TidalTracks, ResourceIds.StringRes.TidalHelp};
        if(session.isAuthenticated())
            tabIds[4] = ResourceIds.StringRes.TidalEditorialAndFriends;
        if(!session.isOnline())
            tabIds[4] = ResourceIds.StringRes.TidalHelp;
        return tabIds;
    }
    @Override
    public void setTabBar(TabBar tabBar)
    {
        // When offline, the bar is hidden before it is handed to the base class.
        if(!session.isOnline())
            tabBar.setVisibility(GONE);
        super.setTabBar(tabBar);
    }
    @Override
    public void setSelectBar(SelectBar selectBar)
    {
        if(!session.isOnline())
            selectBar.setVisibility(GONE);
        super.setSelectBar(selectBar);
    }
    @Override
    public int getInitiallySelectedTab()
    {
        // Auto login is turned off on every call, whatever the login state.
        autoLoginEnabled = false;
        // Unauthenticated users get a stack holding only a help item, so the view opens on help.
        if(!session.isAuthenticated()) {
            TidalItemListDataSource dataSource = new TidalItemListDataSource(ResourceIds.StringRes.TidalHelp, null, null, 0, null);
            clearStack();
            pushStackItem(dataSource);
            return ResourceIds.StringRes.TidalHelp;
        }
        else {
            return ResourceIds.StringRes.TidalArtists;
        }
    }
    @Override
    public void setMelririxModelPart(OperationAwareModel serviceModel)
    {
        // Only the first model is kept; later calls still reach the base class but leave
        // sourceModel unchanged.
        if (sourceModel == null) {
            sourceModel = (TidalDataSource) serviceModel;
        }

        super.setMelririxModelPart(serviceModel);
    }
    @Override
    protected View createView(int tab)
    {
        // The checks run in order and the first match wins, and forceShowHelp bypasses them all.
        // For example, an authenticated session with an empty stack shows TidalNoFavorite even
        // when offline, because that check comes first. super.createView is reached only with
        // forceShowHelp or on the help tab once the earlier checks pass.
        if (forceShowHelp) {}
        else if (session.isAuthenticated() && session.getUser() == null) {
            return scrollToPosition(ResourceIds.StringRes.tidal_cannot_be_reached);
        }
        else if (getStackItems().size() == 0 && session.isAuthenticated()) {
            return scrollToPosition(ResourceIds.StringRes.TidalNoFavorite);
        }
        else if (!session.isOnline()) {
            return scrollToPosition(ResourceIds.StringRes.tidal_cannot_be_reached);
        }
        else if(tab != ResourceIds.StringRes.TidalHelp && !session.isAuthenticated() &&
                !serviceAvailable) {
            return scrollToPosition(ResourceIds.StringRes.TidalNotYetAvailable);
        }
        else if(tab != ResourceIds.StringRes.TidalHelp) {
            return scrollToPosition(ResourceIds.StringRes.tidal_need_to_be_logged_in);
        }
        return super.createView(tab);
    }
    @Override
    protected boolean isTabLoaded(int tab)
    {
        // True means there is nothing to load: offline, logged out, no user, or the top level with
        // an empty favorites list for this tab. A non-empty search at the top level always counts
        // as not loaded.
        if (!session.isOnline())
            return true;
        if (!session.isAuthenticated() || session.getUser() == null)
            return true;
        if (getStackItems().size() == 0 && session.isAuthenticated()) {
            if ((getSearchText() != null) && (getSearchText().length() > 0))
                return false;
            if (tab == ResourceIds.StringRes.TidalArtists) {
                List artists = session.getFavoriteArtists(session.getUser(), -1);
                if (artists == null || artists.size() == 0)
                    return true;
            }
            if (tab == ResourceIds.StringRes.TidalAlbums) {
                List albums = session.getFavoriteAlbums(session.getUser(), -1);
                if (albums == null || albums.size() == 0)
                    return true;
            }
            if (tab == ResourceIds.StringRes.TidalTracks) {
                List tracks = session.getFavoriteTracks(session.getUser(), -1);
                if (tracks == null || tracks.size() == 0)
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onSearch() {
        // The view switch is re-evaluated against isTabLoaded before the base class runs the
        // search.
        updateLoginButtonText();
    }
    protected void updateLoginButtonText() {
        boolean isOnline = isTabLoaded(getTabBar().getSelected());
        if (getViewAdapter() == null && !isOnline)
            switchView(false, false, false, false, getTabBar().getSelected());
        else if (getViewAdapter() != null && isOnline)
            switchView(false, false, false, true, getTabBar().getSelected());
        super.onSearch();
    }
    @Override
    protected void refreshContent()
    {
        header.initialize("TIDAL", ResourceIds.DrawableRes.item_tidal);
    }
    @Override
    public boolean onTabSelected(int tab)
    {
        forceShowHelp = false;
        // The empty body repeats popDialog(false) until it returns false, closing every open
        // dialog.
        while (popDialog(false))
        {
            ;
        }
        return super.onTabSelected(tab);
    }
    @Override
    public TidalDataSource getSourceModel()
    {
        return sourceModel;
    }
    @Override
    protected void adjustBottomMargin(final View currentSelectBar)
    {
        if (currentSelectBar != null) {
            final int[] location = new int[2];
            currentSelectBar.getLocationOnScreen(location);
            final View layout = (View) getParent();
            // Uses the grandparent's measured height minus the bar's screen y. For example, 1920
            // and 1800 give a margin of 120.
            int target = ((View) layout.getParent()).getMeasuredHeight() - location[1];
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            if (rlp.bottomMargin != target) rlp.bottomMargin = target;
        }
    }
    @Override
    public void onLoginStateChanged()
    {
        if(session.isAuthenticated())
        {
            // On login the stack is emptied, the help tab becomes editorial, and the artists tab,
            // which getInitiallySelectedTab returns for authenticated users, is selected and
            // loaded.
            clearStack();
            getTabBar().replaceTab(ResourceIds.StringRes.TidalHelp, ResourceIds.StringRes.TidalEditorialAndFriends);
            selectTabAndLoad(getInitiallySelectedTab());
        }
        else
        {
            super.onLoginStateChanged();
        }
    }
    @Override
    public void onStackItemRestored(TabItemSpec stackItem, boolean withoutPush)
    {
        // musicAdapter stays null until createAdapter has run.
        if(musicAdapter != null)
            musicAdapter.restoreFromStackItem(stackItem, withoutPush);
        super.onStackItemRestored(stackItem, withoutPush);
    }
    @Override
    public TabItemSpec createStackItem()
    {
        TidalItemListDataSource stackItem = new TidalItemListDataSource(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());
        if(musicAdapter != null) {
            // The items are copied, so later changes to the adapter's list do not alter the saved
            // stack item.
            stackItem.setItems(new ArrayList(musicAdapter.getItems()));
        }

        return stackItem;
    }
    @Override
    public boolean handleBack()
    {
        forceShowHelp = false;
        getSelectBar().clearSelection();
        if(musicAdapter != null)
        {
            musicAdapter.loadNextChunk();
        }

        return super.handleBack();
    }
    @Override
    public void onSelectAllChanged(final boolean charts)
    {
        // true maps to CHARTS and false to SELECTION. Nothing happens when the type already
        // matches, so repeated taps do not reload.
        FeaturedType type = FeaturedType.CHARTS;
        if (!charts)
        {
            type = FeaturedType.SELECTION;
        }
        if (getSourceModel().getEditorialType() != type)
        {
            musicAdapter.updateSelectBar();
            getSourceModel().setEditorialType(type);
            updateListView(true);
        }
    }
    protected void showGenreSwitchAnimated(View anchor, TidalGenreSwitch.SwitchMode mode)
    {
        // Posted to run on the UI thread 250 ms later instead of animating immediately.
        postDelayed(new SelectBarAnimRunnable(this, anchor, mode), 250);
    }
    public void setGenreOrMoodSwitchVisible(TidalGenreSwitch.SwitchMode mode)
    {

        // Only a change of mode does anything, so repeated calls with the same mode do not restart
        // the animation.
        if(mode != genreOrMode)
        {
            genreOrMode = mode;
            View layout = (View) getParent();
            if (layout != null)
            {
                // The deselect-all button is searched in the parent if it is a RelativeLayout, and
                // in the grandparent otherwise.
                if (!(layout instanceof RelativeLayout))
                    layout = (View)layout.getParent();
                if (layout != null)
                {
                    // A null mode skips the switch update, and the animation then moves the bar
                    // back and fades the switch out.
                    if (genreOrMode != null)
                    {
                        genreSwitch.setPresentation(genreOrMode);
                    }
                    final int deselectAllButtonId = ResourceIds.Id.deselect_all;
                    final View button = layout.findViewById(deselectAllButtonId);
                    showGenreSwitchAnimated(button, mode);
                }
            }
        }
    }
    /**
     * Called after a genre or mood tab is tapped; musicAdapter must already exist.
     */
    public void showLoginDialog()
    {
        musicAdapter.updateSelectBar();
        musicAdapter.notifyDataSetChanged();
    }
    public void setGenreSwitch(TidalGenreSwitch genreSwitch) {
        this.genreSwitch = genreSwitch;
    }
    public void setForceShowHelp(boolean forceShowHelp)
    {
        this.forceShowHelp = forceShowHelp;
    }
}
