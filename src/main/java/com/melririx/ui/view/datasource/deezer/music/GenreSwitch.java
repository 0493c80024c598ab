/*
 * A horizontal strip of genre tabs that builds itself lazily on its first draw. It finds the
 * sibling radio view, registers with it and, if Deezer is online, starts a MusicListLoadThread
 * with the items layout and the tab width. addGenreItems fills the strip from a genre list and
 * marks the model's current genre as selected. selectGenre stores a clicked genre in the source
 * model, marks only that tab as selected and refreshes the radio view.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.Genre;
import com.melririx.player.R;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.TabBarItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class GenreSwitch extends HorizontalScrollView {

    private boolean initialized;
    private DeezerDataSource sourceModel;
    /**
     * Holds every tab that was added, so that selectGenre can deselect all but the clicked one.
     */
    private Collection<TabBarItem> tabItems = new HashSet<TabBarItem>();

    public GenreSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Deferred to the first draw, when the parent hierarchy exists and getMeasuredWidth
        // returns the laid-out width.
        if (!initialized) {
            initialized = true;
            initGenres();
        }
        super.onDraw(canvas);
    }

    private void initGenres() {
        final DeezerMusicDataSourceView radioView = (DeezerMusicDataSourceView) (((View) getParent()).findViewById(R.id.radio_view));
        sourceModel = radioView.getSourceModel();
        radioView.setGenreSwitch(this);
        setHorizontalScrollBarEnabled(false);
        final DeezerConnector deezerConnection = DeezerConnector.getInstance(getContext());
        final LinearLayout genreItems = new LinearLayout(getContext());
        genreItems.setOrientation(LinearLayout.HORIZONTAL);
        addView(genreItems, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (deezerConnection.isOnline()) {
            // About 4.25 tabs fit across the view. For example, an 850 px wide switch gives tabs
            // 200 px wide.
            final int itemWidth = (int) (getMeasuredWidth() / 4.25);
            new MusicListLoadThread(this, deezerConnection, radioView, genreItems, itemWidth).start();
        }
    }

    final void addGenreItems(final DeezerMusicDataSourceView radioView, final LinearLayout genreItems,
            final int itemWidth, List<Genre> genres) {
        final int selectedGenre = sourceModel.getGenre();
        int viewCounter = 0;
        int counter = 0;
        for (Genre genre : genres) {
            TabBarItem item = new TabBarItem(getContext(), null);
            item.initWithText(genre.getTitle());
            // Identifiers must parse as integers, or a NumberFormatException ends the loop.
            final int genreId = Integer.parseInt(genre.getIdentifier());
            if (genreId == selectedGenre) {
                item.setSelected(TabBarItem.TabState.directly);
                // Remembers the index of the matching genre. If none matches, it stays 0 and no
                // scroll is scheduled.
                viewCounter = counter;
            } else {
                item.setSelected(TabBarItem.TabState.not_selected);
            }
            item.setOnClickListener(new TabClickListener(this, radioView, genreId, item));
            genreItems.addView(item, new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT));
            tabItems.add(item);
            counter++;
        }
        // scroll the selected genre into view when it lies beyond the first items
        if (viewCounter > 3) {
            // Indices 0 to 3 fit within the first 4.25 widths, so only index 4 and above trigger
            // the task, which is posted 200 ms later.
            postDelayed(new ScrollToTabTask(this, viewCounter, itemWidth), 200);
        }
    }

    final void selectGenre(DeezerMusicDataSourceView radioView, int genreId, TabBarItem item) {
        // Vibrates, saves the genre to the model and restyles every tab, then refreshes the select
        // bar and list through the radio view.
        DeviceUtils.vibrate(getContext());
        sourceModel.setGenre(genreId);
        for (TabBarItem tabItem : tabItems) {
            if (tabItem == item) {
                tabItem.setSelected(TabBarItem.TabState.directly);
            } else {
                tabItem.setSelected(TabBarItem.TabState.not_selected);
            }
        }
        radioView.updateAccountButtonText();
    }
}
