/*
 * Spotify music data source view: it picks which tabs and which message or list view to show from
 * the client's availability and login state. It keeps a navigation stack shared by every instance
 * and snapshots and restores list state through SpotifyMusicListAdapter. It also coordinates the
 * genre or mood switch: SpotifyGenreSwitch registers itself here, and a change of switch mode
 * posts a SelectBarSlideRunnable that animates the select bar and the current view's margin.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.spotify.SpotifyDataSource;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource.spotify.AbstractSpotifyDataSourceView;
import com.melririx.ui.view.datasource.spotify.SpotifyListState;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpotifyMusicDataSourceView extends AbstractSpotifyDataSourceView {

    private SpotifyMusicListAdapter adapter;
    private SpotifyDataSource sourceModel;
    private static final Logger logger = LoggerFactory.getLogger(SpotifyMusicDataSourceView.class);
    /**
     * Static, so every instance of this view shares one stack; the adapter's background threads
     * read it through getStackItems.
     */
    private static List<TabItemSpec> stackItems = new ArrayList<TabItemSpec>();
    /**
     * Starts null, so the first non-null mode always counts as a change.
     */
    private SpotifyGenreSwitch.SwitchMode genreOrMood = null;
    /**
     * Set by SpotifyGenreSwitch when it initializes and read by the select bar animation.
     */
    SpotifyGenreSwitch genreSwitch;
    /**
     * When true, createView skips its status checks and builds the base view; onTabSelected and
     * handleBack clear it.
     */
    private boolean forceShowHelp = false;

    public SpotifyMusicDataSourceView(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    @Override
    protected GenericDataSourceAdapter createAdapter(SelectionManager selectionManager) {
        // The adapter is kept for state snapshots, restores and back navigation.
        adapter = new SpotifyMusicListAdapter(getContext(), selectionManager, this, client);
        return adapter;
    }

    @Override
    public AbstractPlaylistEntry getEntry(Object obj) {
        // Only tracks convert: six text fields are copied into a new track from TableBinder, and
        // any other object gives null.
        SpotifyTrack result = null;
        if (obj instanceof SpotifyTrack) {
            SpotifyTrack trackModel = (SpotifyTrack) obj;
            result = TableBinder.createTrack(null);
            result.setIdText(trackModel.getIdText());
            result.setCoverText(trackModel.getCoverText());
            result.setTitleText(trackModel.getTitleText());
            result.setLinkText(trackModel.getLinkText());
            result.setAlbumNameText(trackModel.getAlbumNameText());
            result.setArtistNameText(trackModel.getArtistNameText());
        }
        return result;
    }

    @Override
    public List<TabItemSpec> getStackItems() {
        return stackItems;
    }

    @Override
    public int[] getTabItemResourceIds() {
        int[] tabItems = new int[] {
                ResourceIds.StringRes.TidalPlaylists,
                ResourceIds.StringRes.TidalArtists,
                ResourceIds.StringRes.TidalAlbums,
                ResourceIds.StringRes.TidalTracks,
                ResourceIds.StringRes.TidalHelp
        };
        // The fifth tab is help, becomes editorial when logged in, and goes back to help when the
        // client is unavailable, because that check runs last.
        if (this.client.isAuthenticated()) {
            tabItems[4] = ResourceIds.StringRes.TidalEditorialAndFriends;
        }
        if (!client.isAvailable()) {
            tabItems[4] = ResourceIds.StringRes.TidalHelp;
        }
        return tabItems;
    }

    @Override
    public void setTabBar(TabBar tabBar) {
        // An unavailable client hides the tab bar, but the bar is still registered with the base
        // class.
        if (!this.client.isAvailable()) {
            tabBar.setVisibility(GONE);
        }
        super.setTabBar(tabBar);
    }

    @Override
    public void setSelectBar(SelectBar select) {
        if (!client.isAvailable()) {
            select.setVisibility(GONE);
        }
        super.setSelectBar(select);
    }

    @Override
    public int getInitiallySelectedTab() {
        int result;
        // Clears the enabled flag on every call, including calls from refreshLoginButton.
        this.enabled = false;
        // Logged out, the stack is cleared, a help state is pushed and the help tab is chosen;
        // logged in starts on artists.
        if (!this.client.isAuthenticated()) {
            SpotifyListState item = new SpotifyListState(ResourceIds.StringRes.TidalHelp,
                    null, null, 0, null);
            clearStack();
            pushStackItem(item);
            result = ResourceIds.StringRes.TidalHelp;
        } else {
            result = ResourceIds.StringRes.TidalArtists;
        }
        return result;
    }

    @Override
    public void setMelririxModelPart(OperationAwareModel model) {
        // Only the first model is kept here; later ones still reach the base class.
        if (sourceModel == null) {
            sourceModel = (SpotifyDataSource) model;
        }
        super.setMelririxModelPart(model);
    }

    @Override
    protected View createView(int tabId) {
        // The checks run in this order, and the first match returns a message view from
        // scrollToPosition. Without forceShowHelp the base view is built only for the help tab,
        // and only when none of the first three checks matched.
        if (!forceShowHelp) {
            if (this.client.isAuthenticated() && this.client.getUser() == null) {
                return scrollToPosition(ResourceIds.StringRes.tidal_cannot_be_reached);
            }
            if (getStackItems().size() == 0 && this.client.isAuthenticated()) {
                return scrollToPosition(ResourceIds.StringRes.TidalNoFavorite);
            }
            if (!this.client.isAvailable()) {
                return scrollToPosition(ResourceIds.StringRes.tidal_cannot_be_reached);
            }
            if (tabId != ResourceIds.StringRes.TidalHelp && !this.client.isAuthenticated() && !ready) {
                return scrollToPosition(ResourceIds.StringRes.TidalNotYetAvailable);
            } else if (tabId != ResourceIds.StringRes.TidalHelp) {
                return scrollToPosition(ResourceIds.StringRes.tidal_need_to_be_logged_in);
            }
        }
        return super.createView(tabId);
    }

    @Override
    protected boolean isTabLoaded(int tabId) {
        boolean result;
        // True only when the client is unavailable or not authenticated; every authenticated case
        // returns false.
        if (this.client.isAvailable()) {
            if (this.client.isAuthenticated()) {
                if (getStackItems().size() == 0 && this.client.isAuthenticated() && getSearchText() != null && getSearchText().length() > 0) {
                    result = false;
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onSearch() {
        startReadyThread();
    }

    protected void startReadyThread() {
        // With no adapter and an unloaded tab, the view switches with the fourth flag false; with
        // an adapter and a loaded tab, with it true; the other two combinations skip switchView.
        boolean fallbackReady = isTabLoaded(getTabBar().getSelected());
        if (getViewAdapter() == null && !fallbackReady) {
            switchView(false, false, false, false, getTabBar().getSelected());
        } else if (getViewAdapter() != null && fallbackReady) {
            switchView(false, false, false, true, getTabBar().getSelected());
        }
        // Calls the base onSearch directly, so the onSearch override above is not re-entered.
        super.onSearch();
    }

    @Override
    protected void onHeaderReady() {
        header.initialize("SPOTIFY", ResourceIds.DrawableRes.item_tidal);
    }

    @Override
    public boolean onTabSelected(int tab) {
        forceShowHelp = false;
        // close all open overlays before switching
        while (dismissOverlay(false)) {}
        return super.onTabSelected(tab);
    }

    @Override
    public SpotifyDataSource getSourceModel() {
        return this.sourceModel;
    }

    @Override
    protected void adjustBottomMargin(View aux) {
        if (aux != null) {
            int[] aloc = new int[2];
            aux.getLocationOnScreen(aloc);
            View tabBar = (View) getParent();
            // The margin is the height of this view's grandparent minus aux's top on screen; a
            // height of 1920 and a top of 1700 give 220.
            int bottomMargin = ((View) tabBar.getParent()).getMeasuredHeight() - aloc[1];
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) tabBar.getLayoutParams();
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin;
            }
        }
    }

    @Override
    public void refreshLoginButton() {
        // After login the stack is emptied, the help tab becomes the editorial tab, and the
        // initial tab, artists while logged in, is selected and loaded.
        if (this.client.isAuthenticated()) {
            clearStack();
            getTabBar().replaceTab(ResourceIds.StringRes.TidalHelp, ResourceIds.StringRes.TidalEditorialAndFriends);
            selectTabAndLoad(getInitiallySelectedTab());
        } else {
            super.refreshLoginButton();
        }
    }

    @Override
    public void onStackItemRestored(TabItemSpec item, boolean fresh) {
        if (adapter != null) {
            // The adapter restores its list before the base class handles the item.
            adapter.restoreState(item, fresh);
        }
        super.onStackItemRestored(item, fresh);
    }

    @Override
    public TabItemSpec createStackItem() {
        SpotifyListState result = new SpotifyListState(getTabBar().getSelected(),
                null, null, getScrollPosition(), getSearchText());
        if (this.adapter != null) {
            // Copies the loaded items into a new list so the snapshot keeps its own list while the
            // adapter's list changes.
            result.setItems(new ArrayList<Object>(adapter.getLoadedItems()));
        }
        return result;
    }

    @Override
    public boolean handleBack() {
        // Going back clears help mode and the selection and asks the adapter for its next chunk
        // before the base class handles back.
        forceShowHelp = false;
        getSelectBar().clearSelection();
        if (adapter != null) {
            adapter.loadNextChunk();
        }
        return super.handleBack();
    }

    @Override
    public void onSelectAllChanged(boolean selectAll) {}

    protected void animateSelectBar(View deselect, SpotifyGenreSwitch.SwitchMode target) {
        SelectBarSlideRunnable runnable = new SelectBarSlideRunnable(this, deselect, target);
        // The 250 ms delay comes before the 500 ms slide itself.
        postDelayed(runnable, 250L);
    }

    public void setGenreOrMoodSwitchVisible(SpotifyGenreSwitch.SwitchMode switchMode) {
        if (switchMode != this.genreOrMood) {
            this.genreOrMood = switchMode;
            View tabBar = (View) getParent();
            if (tabBar != null) {
                // The tab bar is the parent when that is a RelativeLayout, otherwise the
                // grandparent.
                if (!(tabBar instanceof android.widget.RelativeLayout)) {
                    tabBar = (View) tabBar.getParent();
                }
                if (tabBar != null) {
                    // A null mode leaves the switch's presentation as it was but still animates,
                    // and null takes the animation's reverse branch.
                    if (this.genreOrMood != null) {
                        this.genreSwitch.setPresentation(genreOrMood);
                    }
                    View deselect = tabBar.findViewById(ResourceIds.Id.deselect_all);
                    animateSelectBar(deselect, switchMode);
                }
            }
        }
    }

    public void updateLoginButtonText() {
        // Called when a genre or mood tab is picked: the adapter prefetches for the new choice and
        // redraws.
        adapter.startPrefetch();
        adapter.notifyDataSetChanged();
    }

    public void setGenreSwitch(SpotifyGenreSwitch genreSwitch) {
        this.genreSwitch = genreSwitch;
    }

    public void setForceShowHelp(boolean show) {
        this.forceShowHelp = show;
    }
}
