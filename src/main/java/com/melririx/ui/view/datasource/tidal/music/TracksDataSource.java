/*
 * Tab root for Tracks. Attaching it fills its own child list with four browse categories: by
 * genre, new, recommended and top 20. Each is a plain TidalDataSourceItem with the Tracks tab id
 * and a title localized through the adapter's context. The view argument is not read.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.tidal.TidalDataSourceItem;

// подкласс
class TracksDataSource extends TidalDataSourceItem {
    /**
     * Held only for its context, which resolves the child titles.
     */
    final TidalMusicListAdapter adapter;

    TracksDataSource(TidalMusicListAdapter adapter,
                     Object data,
                     boolean expandable,
                     String title,
                     String imageUrl,
                     int defaultIcon,
                     TidalConnector.BrowseCategory category,
                     int tabId) {
        // Every argument except the adapter passes unchanged to the base item.
        super(data, expandable, title, imageUrl, defaultIcon, category, tabId);
        this.adapter = adapter;
    }

    @Override
    public void attachView(TidalMusicDataSourceView view) {
        // Children start with null data, not expandable, no image url and -1 as default icon. Only
        // the title and the category differ between them.
        final TidalDataSourceItem byGenre =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalByGenre),
                null,
                -1,
                TidalConnector.BrowseCategory.BY_GENRE,
                ResourceIds.StringRes.TidalTracks
            );

        // Add order is display order under the Tracks tab.
        getChildren().add(byGenre);

        final TidalDataSourceItem newTracks =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalNew),
                null,
                -1,
                TidalConnector.BrowseCategory.NEW,
                ResourceIds.StringRes.TidalTracks
            );

        getChildren().add(newTracks);

        TidalDataSourceItem recommended =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalRecommended),
                null,
                -1,
                TidalConnector.BrowseCategory.RECOMMENDED,
                ResourceIds.StringRes.TidalTracks
            );

        getChildren().add(recommended);

        // The same local is reused for the top 20 child. The first object is already in the list,
        // so reassigning the variable does not drop it.
        recommended =
            new TidalDataSourceItem(
                null,
                false,
                adapter.getContext().getString(ResourceIds.StringRes.TidalTop20),
                null,
                -1,
                TidalConnector.BrowseCategory.TOP20,
                ResourceIds.StringRes.TidalTracks
            );

        getChildren().add(recommended);
    }
}
