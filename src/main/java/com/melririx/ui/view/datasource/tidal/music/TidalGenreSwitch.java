/*
 * Horizontally scrolling strip of genre or mood tabs. On the first draw it finds the sibling radio
 * view, takes its data source and registers itself. It then clears any old tabs and, when online,
 * starts GenreLoadThread, whose result UiListUpdater passes to buildTabs on the UI thread.
 * buildTabs marks the tab for the stored genre or mood and defaults to the first item.
 * onTabSelected stores a tapped tab's value and moves the mark. setPresentation switches mode and
 * reloads only after the first draw.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.TabBarItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Genre tabs for the Tidal Radio view.
 *
 * Data is loaded asynchronously.
 */
public class TidalGenreSwitch extends HorizontalScrollView {

    public enum SwitchMode {GENRE, MOOD};
    /**
     * Set on the first onDraw; until then setPresentation only records the mode.
     */
    private boolean initialized;
    private TidalDataSource sourceModel;
    /**
     * Tabs from the current build, used by onTabSelected to move the selection mark. As a HashSet,
     * it does not keep tab order.
     */
    private Collection<TabBarItem> tabItems = new HashSet<TabBarItem>();
    /**
     * Created once and reused on reload; UiListUpdater reads it directly.
     */
    LinearLayout tabContainer;
    SwitchMode mode = SwitchMode.GENRE;

    public TidalGenreSwitch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@inheritDoc} */
    @Override
    public void onDraw (final Canvas canvas) {

        // Setup waits for the first draw so that the parent exists and the width has been
        // measured, which setupTabs needs.
        if (!initialized) {
            initialized = true;
            setupTabs();
        }

        super.onDraw(canvas);

    }

    /**
     * Sets up the tabs.
     */
    private void setupTabs()
    {
        // The radio view must share this view's parent; a missing one makes the next line throw.
        TidalMusicDataSourceView dataSourceView = (TidalMusicDataSourceView) ((View)getParent()).findViewById(ResourceIds.Id.radio_view);
        sourceModel = dataSourceView.getSourceModel();
        dataSourceView.setGenreSwitch(this);

        setHorizontalScrollBarEnabled(false);

        final TidalConnector apiSession = TidalConnector.getInstance(getContext());

        if (tabContainer == null)
        {
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams scrlLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tabContainer, scrlLayoutParams);
        }
        else
        {
            // On a reload the old tabs are removed so the new list does not add to them.
            tabContainer.removeAllViews();
            tabItems.clear();
        }

        // When offline, no load starts and the strip stays empty.
        if (apiSession.isOnline())
        {
            // About four and a quarter tabs fit across. For example, an 850 px width gives 200 px
            // tabs.
            final int tabWidth = (int) (getMeasuredWidth() / 4.25);
            final GenreLoadThread loadThread = new GenreLoadThread(this, apiSession, dataSourceView, tabWidth);
            loadThread.start();
        }
    }
    public void setPresentation(SwitchMode mode)
    {
        if(this.mode != mode)
        {
            this.mode = mode;
            if(initialized)
                setupTabs();
        }
    }

    /**
     * Runs on the UI thread with the list from GenreLoadThread, and every item must be a
     * TidalGenre. When nothing is stored yet, the list must be non-empty, or get(0) throws.
     */
    final void buildTabs(final TidalMusicDataSourceView dataSourceView, final LinearLayout tabContainer, int tabWidth, final List modelParts)
    {
        int selectedIdx = 0;

        // GET SELECTED

        String selGenre;
        if(mode == SwitchMode.GENRE)
        {
            selGenre = sourceModel.getGenreValue();
        }
        else
        {
            selGenre = sourceModel.getMoodValue();
        }
        if (selGenre == null)
        {
            selGenre = ((TidalGenre) modelParts.get(0)).getIdentifier();
        }
        // The chosen value is written back, so a default taken from the first item becomes the
        // stored selection.
        if (mode == SwitchMode.GENRE) sourceModel.setGenreValue(selGenre);
        else sourceModel.setMoodValue(selGenre);

        int idx = 0;
        for (final Object obj : modelParts)
        {
            final TidalGenre genre = (TidalGenre) obj;
            final TabBarItem tab = new TabBarItem(getContext(), null);
            tab.initWithText(genre.getTitle());

            // If the stored id matches no item, no tab is marked and selectedIdx stays 0.
            if (selGenre.equals(genre.getIdentifier()))
            {
                tab.setSelected(TabBarItem.TabState.directly);
                selectedIdx = idx;
            }
            else {
                tab.setSelected(TabBarItem.TabState.not_selected);
            }
            tab.setOnClickListener(new TabClickListener(this, dataSourceView, genre, tab));
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            tabContainer.addView(tab, layoutParams);

            tabItems.add(tab);
            idx++;
        }

        // scroll to selected item (tab)
        if (selectedIdx > 3)
        {
            // Only tabs past index 3 scroll, because the first four fit at this width. The 200 ms
            // delay lets the new tabs be laid out first.
            postDelayed(new ScrollRunnable(this, selectedIdx, tabWidth), 200);
        }
    }

    /**
     * Stores the id in the field for the current mode, so genre and mood selections stay separate.
     */
    final void onTabSelected(final TidalMusicDataSourceView dataSourceView, final TidalGenre genre, final TabBarItem tab)
    {
            DeviceUtils.vibrate(getContext());
            if(mode == SwitchMode.GENRE) {
                sourceModel.setGenreValue(genre.getIdentifier());
            }
            else
            {
                sourceModel.setMoodValue(genre.getIdentifier());
            }
            for (final TabBarItem scrlTab : tabItems) {
                // Comparison is by identity, so only the tapped tab ends up marked as selected.
                if (scrlTab == tab) {
                    scrlTab.setSelected(TabBarItem.TabState.directly);
                }
                else {
                    scrlTab.setSelected(TabBarItem.TabState.not_selected);
                }
            }
            // showLoginDialog refreshes the adapter's select bar and list so the new value takes
            // effect.
            dataSourceView.showLoginDialog();
    }
}
