/*
 * A tabbed Deezer browser view that creates the DeezerMusicAdapter and shows hint views when the
 * session is offline or not logged in. It switches its fifth tab between radio help and editorial
 * and friends depending on authentication. Tab state is saved to and restored from a static stack
 * of DeezerStackItems. The adapter is used for stack restore, back handling and select bar
 * updates. The genre switch and select bar are moved together through a delayed
 * SelectBarAnimationTask.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.deezer.DeezerChartType;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.R;
import com.melririx.ui.view.datasource.SelectBar;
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

public class DeezerMusicDataSourceView extends AbstractDeezerDataSourceView {

    private static final Logger logger = LoggerFactory.getLogger(DeezerMusicDataSourceView.class);
    private DeezerMusicAdapter adapter;
    private DeezerDataSource sourceModel;
    /**
     * Static, so every instance shares one tab stack; checkLoginStatus empties it.
     */
    private static List<TabItemSpec> stackItems = new ArrayList<TabItemSpec>();
    /**
     * The last requested visibility of the genre switch. setGenreSwitchVisible compares against it
     * so that it animates only on a change.
     */
    private boolean genreSwitchVisible = false;
    private boolean tabPending;
    /**
     * Set by GenreSwitch when it initializes itself. BottomMarginAnimation fades it while the
     * select bar moves.
     */
    GenreSwitch genreSwitch;

    public DeezerMusicDataSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GenericDataSourceAdapter createAdapter(SelectionManager selManager) {
        // The adapter is kept so that stack restore, back handling and select bar updates can
        // reach it. It stays null until this runs, which is why other methods check it.
        adapter = new DeezerMusicAdapter(getContext(), selManager, this, session);
        return adapter;
    }

    public static void checkLoginStatus() {
        if(stackItems != null) {
            stackItems.clear();
        }
    }

    @Override
    public AbstractPlaylistEntry getEntry(Object model) {
        // Builds a new DeezerTrack holding only the id, title, artist, album and cover copied from
        // the model. Any model that is not a DeezerTrack yields null.
        DeezerTrack result = null;
        if (model instanceof DeezerTrack) {
            DeezerTrack track = (DeezerTrack) model;
            result = ModelBinders.createDeezerTrack(null);
            result.setIdText(track.getIdText());
            result.setTitle(track.getTitle());
            result.setArtistName(track.getArtistName());
            result.setAlbumName(track.getAlbumName());
            result.setCover(track.getCover());
        }
        return result;
    }

    @Override
    public List<TabItemSpec> getStackItems() {
        return stackItems;
    }

    @Override
    public int[] getTabItemResourceIds() {
        // The fifth tab shows radio help unless the session is authenticated, in which case it
        // becomes editorial and friends.
        int[] result = new int[] { R.string.DeezerPlaylists, R.string.DeezerArtists, R.string.DeezerAlbums, R.string.DeezerTracks, R.string.DeezerRadioHelp};
        if(session.isAuthenticated()) {
            result[4] = R.string.DeezerEditorialAndFriends;
        }
        return result;
    }

    @Override
    public void setTabBar(TabBar tabBar) {
        // When offline, the tab bar is hidden before the base class receives it.
        if (!session.isOnline()) {
            tabBar.setVisibility(View.GONE);
        }
        super.setTabBar(tabBar);
    }

    @Override
    public void setSelectBar(SelectBar selectBar) {
        if (!session.isOnline()) {
            selectBar.setVisibility(View.GONE);
        }
        super.setSelectBar(selectBar);
    }

    @Override
    public int getInitiallySelectedTab() {
        // When offline or unauthenticated, the stack is reset to a single radio help item and that
        // tab is chosen. Only an online, authenticated session starts on Artists.
        if (!session.isOnline()) {
            DeezerStackItem stackItem = new DeezerStackItem(R.string.DeezerRadioHelp, null, null, 0, null);
            clearStack();
            pushStackItem(stackItem);
            return R.string.DeezerRadioHelp;
        } else {
            tabPending = false;
            if (!session.isAuthenticated()) {
                DeezerStackItem stackItem = new DeezerStackItem(R.string.DeezerRadioHelp, null, null, 0, null);
                clearStack();
                pushStackItem(stackItem);
                return R.string.DeezerRadioHelp;
            }
        }
        return R.string.DeezerArtists;
    }

    @Override
    public void setMelririxModelPart(OperationAwareModel wsModel) {
        // Only the first model passed in is kept as sourceModel. Every call still reaches super.
        if (sourceModel == null) {
            sourceModel = (DeezerDataSource) wsModel;
        }
        super.setMelririxModelPart(wsModel);
    }

    @Override
    protected View createView(int view) {
        // Being offline wins over every tab. Otherwise any tab other than radio help gets a hint
        // view: the not-yet-available text when the user is neither authenticated nor logged in,
        // or else the login text. Only radio help builds the base view.
        if (!session.isOnline()) {
            return createHintView(R.string.deezer_cannot_be_reached);
        }
        if (view != R.string.DeezerRadioHelp && !session.isAuthenticated() && !loggedIn) {
            return createHintView(R.string.DeezerNotYetAvailable);
        }
        if (view != R.string.DeezerRadioHelp) {
            return createHintView(R.string.deezer_need_to_be_logged_in);
        }
        return super.createView(view);
    }

    @Override
    protected boolean isTabLoaded(int view) {
        // Reports the tab as loaded whenever the session is offline or unauthenticated, whatever
        // the tab id.
        return !session.isOnline() || !session.isAuthenticated();
    }

    @Override
    protected void loadContent() {
        getHeader().initialize("Deezer Music", R.drawable.item_deezer);
    }

    @Override
    public boolean onTabSelected(int pos) {
        // Radio help keeps its stack. Switching to any other tab first empties the stack, looping
        // until popStackView returns false.
        if (pos != R.string.DeezerRadioHelp) {
            // pop every stacked view
            while (popStackView(false))
                ;
        }
        return super.onTabSelected(pos);
    }

    @Override
    public DeezerDataSource getSourceModel() {
        return sourceModel;
    }

    @Override
    protected void adjustBottomMargin(View view) {
        // The bottom margin becomes the distance from the view's top to the bottom of the
        // grandparent. For example, a grandparent height of 1920 with the view's top at 1700 gives
        // 220.
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            View parent = (View) getParent();
            int parentLocation = ((View) parent.getParent()).getMeasuredHeight() - location[1];
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (params.bottomMargin != parentLocation) {
                params.bottomMargin = parentLocation;
            }
        }
    }

    @Override
    public void refreshAccountUi() {
        // Once the user is signed in, the help tab is replaced by editorial and friends and the
        // view jumps to playlists.
        if (session.isAuthenticated()) {
            getTabBar().replaceTab(R.string.DeezerRadioHelp, R.string.DeezerEditorialAndFriends);
            selectTabAndLoad(R.string.DeezerPlaylists);
        } else {
            super.refreshAccountUi();
        }
    }

    @Override
    public void onStackItemRestored(TabItemSpec stackItem, boolean reload) {
        if (adapter != null) {
            adapter.restoreState(stackItem, reload);
        }
        super.onStackItemRestored(stackItem, reload);
    }

    @Override
    public TabItemSpec createStackItem() {
        // Captures the selected tab, scroll position and search text. The items are copied into a
        // new list, so later changes to the adapter do not alter the saved state.
        DeezerStackItem stackItem = new DeezerStackItem(getTabBar().getSelected(), null, null, getScrollPosition(),
                getSearchText());
        if (adapter != null) {
            stackItem.setItems(new ArrayList(adapter.getItems()));
        }
        return stackItem;
    }

    @Override
    public boolean handleBack() {
        // The selection is cleared and the adapter reset before the base class navigates back.
        getSelectBar().clearSelection();
        if (adapter != null) {
            adapter.reset();
        }
        return super.handleBack();
    }

    @Override
    public void onSelectAllChanged(boolean selected) {
        // Select-all on means charts and off means the editorial selection. Nothing reloads unless
        // the type actually changes.
        DeezerChartType type = selected ? DeezerChartType.CHARTS : DeezerChartType.SELECTION;
        if (getSourceModel().getEditorialType() != type) {
            adapter.updateSelectBar();
            getSourceModel().setEditorialType(type);
            updateListView(true);
        }
    }

    protected void scheduleSelectBarUpdate(View anchorView, boolean visible) {
        // Waits 250 ms before the select bar animates.
        postDelayed(new SelectBarAnimationTask(this, anchorView, visible), 250L);
    }

    public void setGenreSwitchVisible(boolean plusOne) {
        // Only a change of state schedules an animation. If the direct parent is not a
        // RelativeLayout, its own parent is searched for the deselect_all anchor.
        if (plusOne != genreSwitchVisible) {
            genreSwitchVisible = plusOne;
            View parent = (View) getParent();
            if (parent != null) {
                if (!(parent instanceof RelativeLayout)) {
                    parent = (View) parent.getParent();
                }
                if (parent != null) {
                    scheduleSelectBarUpdate(parent.findViewById(R.id.deselect_all), plusOne);
                }
            }
        }
    }

    public void updateAccountButtonText() {
        adapter.updateSelectBar();
        adapter.notifyDataSetChanged();
    }

    public void setGenreSwitch(GenreSwitch genreSwitch) {
        this.genreSwitch = genreSwitch;
    }

}
