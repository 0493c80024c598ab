/*
 * Horizontal scrolling row of genre or mood tabs for the Spotify music view. It builds itself on
 * its first draw, when it has a parent and a measured width: it finds the data source view,
 * registers with it, creates or clears the tab row and starts a GenreSwitchLoader. That loader's
 * LoadedListUpdater calls populateTabs on the UI thread. Clicks go through TabClickListener to
 * onTabSelected, which writes the choice into the data source model, and a presentation change
 * after the first draw rebuilds the row.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melririx.mapper.SpotifyConnector;
import com.melririx.player.spotify.SpotifyDataSource;
import com.melririx.player.spotify.SpotifyGenre;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.TabBarItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class SpotifyGenreSwitch extends HorizontalScrollView {

    public enum SwitchMode { GENRE, MOOD }

    /**
     * Child of the scroll view that holds the tabs; it is created once and cleared on later
     * rebuilds.
     */
    LinearLayout tabLayout;
    SwitchMode presentation = SwitchMode.GENRE;
    /**
     * Holds every tab added so that selection states can be reset; iteration order does not matter
     * for that.
     */
    private Collection<TabBarItem> tabItems = new HashSet<TabBarItem>();
    private SpotifyDataSource sourceModel;
    /**
     * Set on the first draw so that onDraw runs initialize only once.
     */
    private boolean built;
    /** The loader started last; an earlier one still running leaves the row alone. */
    GenreSwitchLoader loader;

    public SpotifyGenreSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!built) {
            built = true;
            initialize();
        }
        super.onDraw(canvas);
    }

    private void initialize() {
        SpotifyMusicDataSourceView view = (SpotifyMusicDataSourceView) ((View) this.getParent()).findViewById(ResourceIds.Id.radio_view);
        sourceModel = view.getSourceModel();
        view.setGenreSwitch(this);
        setHorizontalScrollBarEnabled(false);
        SpotifyConnector client = SpotifyConnector.getInstance(getContext());
        if (tabLayout == null) {
            this.tabLayout = new LinearLayout(getContext());
            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            addView(tabLayout, params);
        } else {
            tabLayout.removeAllViews();
            tabItems.clear();
        }
        // Stays null when the client is unavailable, so the row is left empty.
        loader = null;
        if (client.isAvailable()) {
            // Sizes each tab so about four and a quarter fit across; a width of 1080 gives 254.
            int tabWidth = (int) (getMeasuredWidth() / 4.25);
            loader = new GenreSwitchLoader(this, client, view, tabWidth);
            loader.start();
        }
    }

    public void setPresentation(SwitchMode presentation) {
        // A repeated mode does nothing; before the first draw only the field changes, and
        // initialize picks it up then.
        if (this.presentation != presentation) {
            this.presentation = presentation;
            if (built) {
                initialize();
            }
        }
    }

    final void populateTabs(SpotifyMusicDataSourceView view,
                             LinearLayout layout,
                             int tabWidth,
                             List list) {
        String selected;
        int selectedIndex = 0;
        if (presentation == SwitchMode.GENRE) {
            selected = sourceModel.getGenre();
        } else {
            selected = sourceModel.getMood();
        }
        // With nothing stored, the first entry becomes the selection and is written back to the
        // model, so the list needs at least one entry in that case.
        if (selected == null) {
            selected = ((SpotifyGenre) list.get(0)).getIdentifier();
        }
        if (presentation == SwitchMode.GENRE) {
            sourceModel.setGenre(selected);
        } else {
            sourceModel.setMood(selected);
        }
        int index = 0;
        for (Object entryObj : list) {
            SpotifyGenre entry = (SpotifyGenre) entryObj;
            TabBarItem tab = new TabBarItem(getContext(), null);
            tab.initWithText(entry.getTitle());
            // If no entry matches the stored id, no tab is highlighted and selectedIndex stays 0.
            if (selected.equals(entry.getIdentifier())) {
                tab.setSelected(TabBarItem.TabState.directly);
                selectedIndex = index;
            } else {
                tab.setSelected(TabBarItem.TabState.not_selected);
            }
            tab.setOnClickListener(new TabClickListener(this, view, entry, tab));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.addView(tab, params);
            tabItems.add(tab);
            index += 1;
        }
        // Tabs 0 to 3 are in view without scrolling; a later selected tab is scrolled to after a
        // 200 ms delay.
        if (selectedIndex > 3) {
            postDelayed(new ScrollToTabRunnable(this, selectedIndex, tabWidth), 200L);
        }
    }

    final void onTabSelected(SpotifyMusicDataSourceView view,
                              SpotifyGenre entry,
                              TabBarItem item) {
        DeviceUtils.vibrate(getContext());
        if (presentation == SwitchMode.GENRE) {
            this.sourceModel.setGenre(entry.getIdentifier());
        } else {
            this.sourceModel.setMood(entry.getIdentifier());
        }
        // Only the clicked tab ends up directly selected.
        for (TabBarItem tabBabItem : tabItems) {
            if (tabBabItem == item) {
                tabBabItem.setSelected(TabBarItem.TabState.directly);
            } else {
                tabBabItem.setSelected(TabBarItem.TabState.not_selected);
            }
        }
        // Has the view's adapter start prefetching and redraw for the new choice.
        view.updateLoginButtonText();
    }
}
