/*
 * Tab root for Playlists. Attaching it fills its own child list with browse categories, each a
 * plain TidalDataSourceItem carrying a BrowseCategory and the Playlists tab id. Titles are
 * resolved through the adapter's context. Unlike the Albums and Tracks roots, it starts with a
 * by-mood entry and has no top 20 entry.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.tidal.TidalDataSourceItem;

// подкласс
class PlaylistsDataSource extends TidalDataSourceItem {
    /**
     * Held only to reach the context that resolves the localized child titles.
     */
    final TidalMusicListAdapter adapter;

    PlaylistsDataSource(TidalMusicListAdapter adapter,
                        Object data,
                        boolean expandable,
                        String title,
                        String imageUrl,
                        int defaultIcon,
                        TidalConnector.BrowseCategory category,
                        int tabId) {
        // The base item gets every argument except the adapter.
        super(data, expandable, title, imageUrl, defaultIcon, category, tabId);
        this.adapter = adapter;
    }

    /**
     * Appends four browse categories under the Playlists tab, in display order: by mood, by genre,
     * new, recommended. Each child starts collapsed with no data, no image url and a default icon
     * of -1.
     * The view argument is not used.
     */
    @Override
    public void attachView(TidalMusicDataSourceView view) {
        // Each child's title comes from the context's string resources. Only the title and the
        // category differ between siblings, and all of them share the Playlists tab id.
        final TidalDataSourceItem byMood =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalByMood),
                null,
                -1,
                TidalConnector.BrowseCategory.BY_MOOD,
                ResourceIds.StringRes.TidalPlaylists
            );

        // The order of these add calls is the order shown under the tab, so moving a call moves
        // the entry.
        getChildren().add(byMood);

        final TidalDataSourceItem byGenre =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalByGenre),
                null,
                -1,
                TidalConnector.BrowseCategory.BY_GENRE,
                ResourceIds.StringRes.TidalPlaylists
            );

        getChildren().add(byGenre);

        final TidalDataSourceItem newPlaylists =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalNew),
                null,
                -1,
                TidalConnector.BrowseCategory.NEW,
                ResourceIds.StringRes.TidalPlaylists
            );

        getChildren().add(newPlaylists);

        final TidalDataSourceItem recommended =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalRecommended),
                null,
                -1,
                TidalConnector.BrowseCategory.RECOMMENDED,
                ResourceIds.StringRes.TidalPlaylists
            );

        getChildren().add(recommended);
    }
}
