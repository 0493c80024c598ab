/*
 * Tab root for Albums. Attaching it fills its own child list with browse categories, each a plain
 * TidalDataSourceItem that carries a BrowseCategory and the Albums tab id. Child titles are
 * resolved through the adapter's context. It has the same four categories as the Tracks root, but
 * here every child carries the Albums tab id.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.tidal.TidalDataSourceItem;

// подкласс
class AlbumsDataSource extends TidalDataSourceItem {
    /**
     * Held only to reach the context that resolves the localized child titles.
     */
    final TidalMusicListAdapter adapter;

    AlbumsDataSource(TidalMusicListAdapter adapter,
                     Object data,
                     boolean expandable,
                     String title,
                     String imageUrl,
                     int defaultIcon,
                     TidalConnector.BrowseCategory category,
                     int tabId) {
        // Every constructor argument except the adapter goes unchanged to the base item.
        super(data, expandable, title, imageUrl, defaultIcon, category, tabId);
        this.adapter = adapter;
    }

    /**
     * Appends four categories under the Albums tab, in display order: by genre, new, recommended,
     * top 20. There is no by-mood entry here. Each child starts collapsed with no data, no
     * image url and a default icon of -1.
     */
    @Override
    public void attachView(TidalMusicDataSourceView view) {
        final TidalDataSourceItem byGenre = new TidalDataSourceItem(
            null,
            false,
            adapter.getContext().getString(ResourceIds.StringRes.TidalByGenre),
            null,
            -1,
            TidalConnector.BrowseCategory.BY_GENRE,
            ResourceIds.StringRes.TidalAlbums
        );

        // The order of these add calls is the order the children appear under the tab, so moving a
        // call moves the entry.
        getChildren().add(byGenre);

        final TidalDataSourceItem newAlbums = new TidalDataSourceItem(
            null,
            false,
            adapter.getContext().getString(ResourceIds.StringRes.TidalNew),
            null,
            -1,
            TidalConnector.BrowseCategory.NEW,
            ResourceIds.StringRes.TidalAlbums
        );

        getChildren().add(newAlbums);

        TidalDataSourceItem recommended = new TidalDataSourceItem(
            null,
            false,
            adapter.getContext().getString(ResourceIds.StringRes.TidalRecommended),
            null,
            -1,
            TidalConnector.BrowseCategory.RECOMMENDED,
            ResourceIds.StringRes.TidalAlbums
        );

        getChildren().add(recommended);

        // The same local is reused for the top 20 child. The first object is already in the list,
        // so reassigning the variable does not drop it.
        recommended = new TidalDataSourceItem(
            null,
            false,
            adapter.getContext().getString(ResourceIds.StringRes.TidalTop20),
            null,
            -1,
            TidalConnector.BrowseCategory.TOP20,
            ResourceIds.StringRes.TidalAlbums
        );

        getChildren().add(recommended);
    }
}
